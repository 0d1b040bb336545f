/*
 * Keeps an ordered list of Vectorizeable elements by chaining them through their own next links,
 * so an element can sit in only one such list at a time. first and last mark the ends and num
 * counts elements; addElement appends at last, removeElement unlinks by a linear scan, and
 * elementAt walks links from first.
 */
package imi.avalanche;

// I need to know what an element is that wants to live in a
// vector.. it should probably have the getNext/setNext methods
class MyVector
{
    Vectorizeable first=null;
    Vectorizeable last=null;
    int num=0;
    
    public MyVector()
    {
        super();
    }

    public void removeAllElements()
    {
        Vectorizeable temp;
        for(temp=first;
            num>0;
            num--)
        {
            // Each element's link is cleared as it goes, so a dropped element no longer points
            // back into the list.
            temp = first.getNext();
            first.setNext(null);
            // this frees us up
            first = temp;
        }
        // just to make sure
        first = null;
        last = null;
    }
    
    public boolean removeElement(Vectorizeable removed)
    {
        if(num==0) return false;
        if(num==1) 
        {
            if(first==removed) 
            {
                first=null;
                last =null;
                num--;
                return true;
            }                
            return false;
        }
        Vectorizeable temp1, temp2;
        for(temp1=first, temp2=null; 
            temp1!=null; 
            temp2=temp1, temp1=temp1.getNext())
        {
            if(temp1==removed)
            {
                if(first==temp1) 
                {
                    first=temp1.getNext();
                }
                else
                {
                    // Skips over the match; if it was the tail, temp2 becomes the new last below.
                    temp2.setNext(temp1.getNext());
                }
                if(last==temp1) 
                    last=temp2;
                num--;
                return true;
            }
        }

        return false;
    }

    public void addElement(Vectorizeable v)
    {
        // Clearing v's link keeps the tail's next null, which the scan in removeElement relies on
        // to stop.
        v.setNext(null);
        if(num==0) 
        {
            last = v;
            first = v;
        }
        else if(num==1) 
        {
            last = v;
            first.setNext(last);
        }
        else
        {
            Vectorizeable temp = last;
            last = v;
            temp.setNext(last);
        }
        num++;
    }

    public int size()
    {
        return num;
    }

    public Vectorizeable elementAt(int i)
    {
        if(i>=num) return null;
        Vectorizeable temp;
        // Follows i links from first; a negative i leaves temp at first.
        for(temp=first;i>0;i--)
        {
            temp = temp.getNext();
        }
        return temp;
    }

}
