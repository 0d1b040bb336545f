/*
 * Lets an element carry the next link that MyVector chains through.
 */
package imi.avalanche;

interface Vectorizeable {
    Vectorizeable getNext();
    void setNext(Vectorizeable v);
}
