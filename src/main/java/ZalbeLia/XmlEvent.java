/*
 * Holds the fields of one XML parse item: names, text, declaration values, depth and attributes,
 * all readable and replaceable through plain getters and setters. Every string field starts as an
 * empty string rather than null, and the attribute vector starts empty. Byte data starts at
 * Defaults.DEFAULT_DATA, so a fresh event can be read before anything is set. Only the byte data
 * is changed on the way in; every other setter stores its argument as given.
 */
package ZalbeLia;

import java.util.Vector;

public class XmlEvent {
    private byte[] data;
    private int depth;
    private String prefix;
    private String uri;
    private String encoding;
    private String version;
    private String doctype;
    private String publicId;
    private String systemId;
    private String entity;
    private String declaration;
    private String comment;
    private String target;
    private String text;
    private String name;
    private boolean standalone;
    private Vector attributes;

    /**
     * Package-private, so events can be created only from inside this package.
     */
    XmlEvent() {
        this.data = Defaults.DEFAULT_DATA;
        this.depth = 0;
        this.prefix = "";
        this.uri = "";
        this.encoding = "";
        this.version = "";
        this.doctype = "";
        this.publicId = "";
        this.systemId = "";
        this.entity = "";
        this.declaration = "";
        this.comment = "";
        this.target = "";
        this.text = "";
        this.name = "";
        this.standalone = false;
        this.attributes = new Vector();
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Stores what ByteCodec.transform returns for data, so getData need not return the array
     * passed here.
     */
    public void setData(byte[] data) {
        this.data = ByteCodec.transform(data);
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Returns the stored vector itself, so changes made through it alter this event.
     */
    public Vector getAttributes() {
        return this.attributes;
    }

    /**
     * Keeps the caller's vector reference, so later changes to that vector show in this event.
     */
    public void setAttributes(Vector attributes) {
        this.attributes = attributes;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDoctype() {
        return this.doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getPublicId() {
        return this.publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getSystemId() {
        return this.systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getEntity() {
        return this.entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getDeclaration() {
        return this.declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isStandalone() {
        return this.standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }
}
