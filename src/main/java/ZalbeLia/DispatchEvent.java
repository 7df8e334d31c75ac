package ZalbeLia;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

// an empty event whose dispatch does nothing
class DispatchEvent extends AWTEvent
                    implements ActiveEvent {

    DispatchEvent() {
        // A fresh Object serves as the event source and the event id is 0.
        super(new Object(),0);
    }

    public void dispatch() { }
};
