package imi.avalanche.chode;

/**
* Thrown when a there is a parsing error reading in a .chode file.
* This is used to indicate syntactic errors rather than other
* problems with the input.
*
*/
public class ParsingErrorException extends Exception{
    
    /** Creates a new instance of ParsingErrorException */
    public ParsingErrorException() {
    }
    
}
