/*
 * Abstract base whose single method turns an object into bytes.
 */
package ZalbeLia;

abstract class ObjectSerializer {
    public abstract byte[] serialize(Object obj)  throws Exception;
}
