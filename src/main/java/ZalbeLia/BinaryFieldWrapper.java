/*
 * Wraps a DataProcessor and forwards every property getter, setter and operation to it. Each
 * forwarding call rethrows any DriverException wrapped in a DriverRuntimeException. The wrapper
 * also passes itself to the processor as its DataProcessorHost. Its notify methods relay data,
 * events and the end signal to an optional BinaryFieldListener and drop them when no listener is
 * set. The full constructor creates the processor and applies default values for the flag,
 * position, tag, limit and mode before any other call can reach it.
 */
package ZalbeLia;

public class BinaryFieldWrapper implements DataProcessorHost {
    /**
     * Created once in the full constructor; every accessor and operation below goes through it.
     */
    private DataProcessor processor=null;
    /**
     * May stay null; each notify method checks it and does nothing when it is null.
     */
    private BinaryFieldListener listener=null;

    public BinaryFieldWrapper() { this(null); }

    public BinaryFieldWrapper(BinaryFieldListener listener) { this(listener, null); }

    public BinaryFieldWrapper(BinaryFieldListener listener, Object parent) {
        // Initialize the listener.
        this.listener=listener;

        // Initialize the data processor.
        try {
            // With no parent given, the wrapper itself is passed as the parent as well as the
            // host.
            processor=new DataProcessor(this, parent==null ? this : parent);
            // The flag is raised only while the defaults below are applied. It is lowered after
            // the try block, so it is also cleared when a setter throws, because that exception is
            // swallowed.
            processor.initializing=true;

            // Set default values for each property.
            processor.setDefaultFlag(false);
            processor.setPosition(0);
            processor.setTag("");
            processor.setLimit(0);
            processor.setMode(0);
        } catch (DriverException e) {}

        processor.initializing=false;
    }

    /**
     * Can be swapped at any time; passing null silences all later callbacks.
     */
    public void setListener(BinaryFieldListener listener) { this.listener=listener; }

    public boolean isEnabled() { return processor.isEnabled(); }
    /**
     * Setters and operations rethrow the unchecked DriverException wrapped in a
     * DriverRuntimeException.
     */
    public void setEnabled(boolean value) {
        try {
            processor.setEnabled(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public boolean isActive() { return processor.isActive(); }
    public void setActive(boolean value) {
        try {
            processor.setActive(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public void setData(byte[] value) {
        try {
            // The processor gets a copy, so later changes to the caller's array do not reach it;
            // null is passed on as null.
            processor.setData(value==null ? null : value.clone());
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }
    public void setDataRange(byte[] value, int offset, int length) {
        try {
            // The processor receives the new array that ByteUtils.copyRange builds from value,
            // offset and length, not the caller's array.
            processor.setData(ByteUtils.copyRange(value,offset,length));
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }
    public void setText(String value) {
        try {
            // The text is encoded with the processor's current charset, so the charset in effect
            // at this call decides the bytes stored.
            processor.setData(ByteUtils.toBytes(value,processor.getCharset()));
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public boolean isReady() { return processor.isReady(); }
    public void setReady(boolean value) {
        try {
            processor.setReady(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public String getLabel() { return processor.getLabel(); }
    public void setLabel(String value) {
        try {
            processor.setLabel(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public int getPosition() { return processor.getPosition(); }
    public void setPosition(int value) {
        try {
            processor.setPosition(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public String getTag() { return processor.getTag(); }
    public void setTag(String value) {
        try {
            processor.setTag(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public int getLimit() { return processor.getLimit(); }
    public void setLimit(int value) {
        try {
            processor.setLimit(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public int getMode() { return processor.getMode(); }
    public void setMode(int value) {
        try {
            processor.setMode(value);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public String translate(String charset) {
        try {
            return processor.translate(charset);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public void flush() {
        try {
            processor.flush();
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public void reset() {
        try {
            processor.reset();
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public void write(byte[] data) {
        try {
            processor.write(data);
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    public void close() {
        try {
            // A null processor is skipped, so close does nothing when no processor exists.
            if(processor!=null)
                processor.close();
        } catch (DriverException e) {
            throw new DriverRuntimeException (e);
        }
    }

    /**
     * Hands the received bytes, their text form and the limit straight to the listener.
     */
    public void notifyData(byte[] data, String text, int limit) {
        if(listener!=null)
            listener.onData(data, text, limit);
    }

    /**
     * Event type and message go to the listener unchanged.
     */
    public void notifyEvent(int eventType, String message) {
        if(listener!=null)
            listener.onEvent(eventType, message);
    }

    public void notifyEnd() {
        if(listener!=null)
            listener.onEnd();
    }
}
