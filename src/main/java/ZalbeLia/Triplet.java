/*
 * Plain holder for three Element values; the no-argument constructor fills each slot with a new
 * Element, and the other stores the given ones.
 */
package ZalbeLia;

class Triplet
{
    public Element first;
    public Element second;
    public Element third;
    
    public Triplet() {
        this.first = new Element();
        this.second = new Element();
        this.third = new Element();
    }
    
    public Triplet(final Element first, final Element second, final Element third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
