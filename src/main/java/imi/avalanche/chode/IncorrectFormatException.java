package imi.avalanche.chode;

/**
* Thrown when a there is a problem parsing a chode file.
* This usually indicates a problem with the structure of an
* input .chode file rather than a syntactic error.
*
*/
public class IncorrectFormatException extends Exception {
    
    /** Creates a new instance of IncorrectFormatException */
    public IncorrectFormatException() {
    }
    
}
