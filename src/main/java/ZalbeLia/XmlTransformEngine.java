/*
 * Runs an XSLT stylesheet over XML. configure must come first, because transform and
 * transformSource read the stored stylesheet, encoding, flags and base URI. Each run builds a
 * source, which is either the streamed input or a DOM with blank text removed, then compiles the
 * stylesheet anew and stores the result text in output. getOutput returns that text until the next
 * successful run.
 */
package ZalbeLia;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Runs an XSLT stylesheet (a file path, or a URI relative to the base URI) over XML through the
 * JDK's javax.xml.transform. Without preserveWhitespace the whitespace-only text of the input is
 * dropped first; with normalizeLineEndings the output has LF line ends only.
 */
class XmlTransformEngine
{
    private String stylesheet;
    private String encoding;
    private boolean preserveWhitespace;
    private boolean normalizeLineEndings;
    private String baseUri;
    /**
     * Starts as an empty string, so getOutput before any run returns "" rather than null. A failed
     * run keeps the previous output.
     */
    private String output = "";

    public void configure(String stylesheet, String encoding, boolean preserveWhitespace, boolean normalizeLineEndings, String baseUri)
    {
        this.stylesheet = stylesheet;
        this.encoding = encoding;
        this.preserveWhitespace = preserveWhitespace;
        this.normalizeLineEndings = normalizeLineEndings;
        this.baseUri = baseUri;
    }

    // transforms XML text; omitDeclaration leaves the <?xml ...?> declaration out of the output
    public void transform(String xml, boolean omitDeclaration)
    {
        run(new InputSource(new StringReader(xml)), omitDeclaration);
    }

    // transforms the XML that a path or URI names
    public void transformSource(String path)
    {
        // A document loaded by path always has its XML declaration left out of the output.
        run(new InputSource(locate(path)), true);
    }

    public String getOutput()
    {
        return output;
    }

    private String locate(String path)
    {
        // Without a base URI, a relative path is taken from the working directory. With one, the
        // base ".../a/b.xml" and the path "c.xsl" resolve to ".../a/c.xsl". The stylesheet path is
        // resolved the same way.
        return baseUri == null || baseUri.length() == 0 ? new File(path).toURI().toString() : URI.create(baseUri).resolve(path).toString();
    }

    private void run(InputSource input, boolean omitDeclaration)
    {
        try
        {
            // A string input has no system id, so the base URI is set to let relative references
            // in the input resolve against it.
            if (input.getSystemId() == null && baseUri != null && baseUri.length() > 0)
                input.setSystemId(baseUri);
            Source source;
            if (preserveWhitespace)
                source = new SAXSource(input);
            else
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Namespace awareness keeps element namespaces intact, so the stylesheet can match
                // by namespace URI.
                factory.setNamespaceAware(true);
                Document document = factory.newDocumentBuilder().parse(input);
                dropWhitespace(document.getDocumentElement());
                // The system id is passed on so relative URIs still resolve from the DOM source.
                source = new DOMSource(document, input.getSystemId());
            }
            // The stylesheet is located and compiled again on every run. Nothing is cached between
            // runs.
            Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(locate(stylesheet)));
            if (encoding != null && encoding.length() > 0)
                transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            if (omitDeclaration)
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter result = new StringWriter();
            transformer.transform(source, new StreamResult(result));
            output = result.toString();
            // CRLF is replaced first and lone CR second, so "a\r\nb\rc" becomes "a\nb\nc" with no
            // doubled line breaks.
            if (normalizeLineEndings)
                output = output.replace("\r\n", "\n").replace('\r', '\n');
        }
        catch (Exception e)
        {
            // Any failure, whether in parsing, compiling the stylesheet or transforming, is
            // rethrown as a ProtocolException.
            throw new ProtocolException(e);
        }
    }

    /**
     * Only nodes below the document element are visited, so whitespace outside the root is not
     * touched.
     */
    private static void dropWhitespace(org.w3c.dom.Node element)
    {
        for (org.w3c.dom.Node child = element.getFirstChild(); child != null; )
        {
            // The next sibling is read before any removal, because a removed child no longer links
            // to its siblings.
            org.w3c.dom.Node next = child.getNextSibling();
            // isBlank is true for empty or whitespace-only text, so only such text nodes are
            // removed. Text with any other character is kept whole, and CDATA nodes are not
            // TEXT_NODE and stay.
            if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE && child.getNodeValue().isBlank())
                element.removeChild(child);
            else if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
                dropWhitespace(child);
            child = next;
        }
    }
}
