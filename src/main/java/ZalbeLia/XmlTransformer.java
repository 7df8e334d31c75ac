/*
 * Serves property requests for an XML transform component, keeps its logging and progress state
 * and runs transforms through XmlTransformEngine. Setting Transform splits the stored
 * comma-separated options into a transform type, output encoding and base URI, resolves the type,
 * transforms the request value and returns the text placed in outputBuffer. Progress updates map a
 * percentage onto a range and pass through reportProgress, and log lines pass through logMessage;
 * both hooks are empty here, so nothing is reported unless they are overridden. reset, run by the
 * constructor, restores the defaults and registers the object as its own listener.
 */
package ZalbeLia;

class XmlTransformer extends XmlWriterBase implements TransformListener
{
    protected boolean preserveWhitespace;    // PreserveWhitespace
    protected boolean normalizeLineEndings;  // NormalizeLineEndings
    protected boolean readFromProgressEvent;      // ReadFromProgressEvent
    protected boolean indentOutput;
    protected boolean writeToProgressEvent;       // WriteToProgressEvent
    protected boolean stripComments;
    protected int logLevel;                  // LogLevel
    protected long progressTotal;
    /**
     * Last progress position; reportProgressTotal reuses it unchanged, while updateProgress and
     * reportProgressValue replace it.
     */
    protected int progressValue;
    protected int rangeStart;
    protected int rangeEnd;

    // empty hook for log output
    public void logMessage(String message) {}

    // empty hook for progress reports
    public void reportProgress(long progressTotal, int progressValue,
                               int percentComplete, boolean[] abort) { }

    public boolean getPreserveWhitespace() { return preserveWhitespace; }
    public void setPreserveWhitespace(boolean preserveWhitespace) { this.preserveWhitespace = preserveWhitespace; }

    public boolean getNormalizeLineEndings() { return normalizeLineEndings; }
    public void setNormalizeLineEndings(boolean normalizeLineEndings) { this.normalizeLineEndings = normalizeLineEndings; }

    public boolean getReadFromProgressEvent() { return readFromProgressEvent; }
    public void setReadFromProgressEvent(boolean readFromProgressEvent) { this.readFromProgressEvent = readFromProgressEvent; }

    public boolean getWriteToProgressEvent() { return writeToProgressEvent; }
    public void setWriteToProgressEvent(boolean writeToProgressEvent) { this.writeToProgressEvent = writeToProgressEvent; }

    public boolean getIndentOutput() { return indentOutput; }
    public void setIndentOutput(boolean indentOutput) { this.indentOutput = indentOutput; }

    public boolean getStripComments() { return stripComments; }
    public void setStripComments(boolean stripComments) { this.stripComments = stripComments; }

    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }

    public long getProgressTotal() { return progressTotal; }
    public void setProgressTotal(long progressTotal) { this.progressTotal = progressTotal; }

    public int getRangeStart() { return rangeStart; }
    public void setRangeStart(int rangeStart) { this.rangeStart = rangeStart; }

    public int getRangeEnd() { return rangeEnd; }
    public void setRangeEnd(int rangeEnd) { this.rangeEnd = rangeEnd; }

    // make logMessage calls if the logging level is equal to or less than logLevel
    public void logAtLevel(String message, int level) { if (level <= logLevel) logMessage(message); }

    public void updateProgress(long progressTotal, int rangeStart, int rangeEnd, int percentComplete, int percentageCap, boolean[] abort)
    {
        this.progressTotal = progressTotal;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        // Interpolates percentComplete into the range in integer math: start 20, end 60 and 50
        // percent give 20 + 40*50/100 = 40. The product is formed in int before the division, so
        // the multiplication comes first and no fraction is dropped early.
        this.progressValue = (this.rangeStart+(this.rangeEnd-this.rangeStart) * percentComplete / 100);
        // percentageCap, not percentComplete, is what reportProgress receives as its percent
        // argument.
        reportProgress(this.progressTotal, this.progressValue, percentageCap, abort);
    }

    // sets progressValue and fires a progress update with the current progressTotal
    public void reportProgressValue(int progValue, int percentageCap, boolean[] abort) 
    { 
        progressValue = progValue;
        reportProgress(progressTotal, progressValue, percentageCap, abort);
    }

    // sets progressTotal and fires a progress update without changing progressValue
    public void reportProgressTotal(long progTotal, int percentageCap, boolean[] abort) 
    { 
        progressTotal = progTotal;
        reportProgress(progressTotal, progressValue, percentageCap, abort);
    }

    public void setInputFile(String inputFile) { setSourceFile(inputFile); }
    public String getInputXml() { return getSourceXml(); }
    public void setInputXml(String inputXml) { setSourceXml(inputXml); }

    protected void logInputSource()
    {
        // If from a stream list the data pending at the stream.
        try
        {
            // A stream with pending bytes takes precedence over file or XML text; available() is
            // read again for the message, and any exception from the stream is ignored so the file
            // and XML checks still run.
            if (inputStream != null && inputStream.available() > 0)
            {
                writeLog("Input source is a stream. There are "
                        +inputStream.available()+" available bytes.");
                return;
            }
        }
        catch (Exception ignore) {}

        // A file name takes precedence over inline XML, and inline XML is logged in full between
        // two marker lines.
        if (lengthOf(getSourceFile()) > 0)
            writeLog(concat("Input file is: ", getSourceFile()));
        else if (lengthOf(getSourceXml()) > 0)
        {
            writeLog("Input XML is:");
            writeLog(getSourceXml());
            writeLog("End of Input XML.");
        }
    }

    public void emitTransform(String xml, 
                              String options, String outputEncoding, 
                              String baseURI, TextBuffer resultBuffer)
    {
        // For example a 10-character string with no '<' goes to transformSource, while any '<' or
        // a length of 256 or more goes to transform(xml, true).
        boolean fastMode = true; // short input without markup is passed on separately
        if (lengthOf(xml) >= 256 ||
            indexOf(xml, "<", 0) >= 0) 
            fastMode = false;

        XmlTransformEngine engine = new XmlTransformEngine();
        engine.configure(options, outputEncoding, preserveWhitespace, normalizeLineEndings, baseURI);
        if (fastMode)
            engine.transformSource(xml);
        else
            engine.transform(xml, true);

        // copy transform results to the result buffer
        resultBuffer.setText(engine.getOutput());
    }

    @Override
    public void reset()
    {
        super.reset();
        preserveWhitespace = false;
        // Line-ending normalisation is the only flag on by default, and logLevel 1 means
        // logAtLevel forwards messages of level 1 or lower.
        normalizeLineEndings = true;
        writeToProgressEvent = false;
        readFromProgressEvent = false;
        stripComments = false;
        indentOutput = false;
        logLevel = 1;
        progressTotal = 0;
        progressValue = 0;
        rangeStart = 0;
        rangeEnd = 0;
        // Runs on every reset, so the object is its own listener again afterwards.
        setListener(this);
    }

    public void initialize() 
    {
    }

    private void parseTransformOptions(TextBuffer transform, TextBuffer outputEncoding, TextBuffer baseURI)
    {
        StringList parts = new StringList();
        transform.clear();
        outputEncoding.clear();
        // Options are comma-separated as type, output encoding, base URI; "a,b" fills transform
        // with a and outputEncoding with b. baseURI is not cleared here, so with fewer than three
        // parts it keeps whatever text it had.
        split(transformOptions.getText(), ",", parts);
        if (parts.size() == 0)
            throw new ProtocolException(602, "Transform type must not be empty");
        else
        {
            transform.setText(parts.get(0));
            if (parts.size() > 1)
                outputEncoding.setText(parts.get(1));
            if (parts.size() > 2)
                baseURI.setText(parts.get(2));
        }
    }

    public XmlTransformer(Object dataObject, Object attrs)
    {
        super(dataObject, attrs);
        // reset sets the starting defaults; a ProtocolException thrown during it is ignored, so
        // construction always completes.
        try {
            reset();
        } catch (ProtocolException ignore) {}
    }

    @Override
    protected String handleProperty(PropertyRequest request) throws ProtocolException
    {
        // Only a set of Transform runs the transform; a get of Transform matches none of the later
        // branches and reaches the base handler.
        if (request.isNamed("Transform") && !request.isGet())
        {
            TextBuffer transform = new TextBuffer();
            TextBuffer outputEncoding = new TextBuffer();
            TextBuffer baseURI = new TextBuffer();

            parseTransformOptions(transform, outputEncoding, baseURI);
            // Covers a first part that parsed to empty text, with the same error code 602 as an
            // empty option list.
            if (transform.length() == 0)
                throw new ProtocolException(602, "Transform type must not be empty");
            else
            {
                resolveTransform(transform.getText(), transform);

                // The request's value is the XML input, and the result lands in the shared
                // outputBuffer before its text is returned.
                emitTransform(request.getValue(), 
                              transform.getText(), outputEncoding.getText(), baseURI.getText(),    // transform parameters
                              outputBuffer);
                return outputBuffer.getText();  // transformed results
            }
        }
        else if (request.isNamed("TransformOptions"))
        {
            if (request.isGet())
                return transformOptions.getText();
            else
            {
                // set properties
                transformOptions.setText(request.getValue());
                // Setting TransformOptions only stores the text; it is parsed on the next set of
                // Transform.
                return "";
            }
        }
        else if (request.isNamed("LogLevel"))
        {
            // Each remaining property follows one pattern: a get returns the value as text, and a
            // set updates the field and falls through to the final empty return.
            if (request.isGet())
                return "" + getLogLevel();
            else
                setLogLevel(request.getIntValue());
        }
        else if (request.isNamed("PreserveWhitespace"))
        {
            if (request.isGet())
                return "" + getPreserveWhitespace();
            else
                setPreserveWhitespace(request.getBooleanValue());
        }
        else if (request.isNamed("NormalizeLineEndings"))
        {
            if (request.isGet())
                return "" + getNormalizeLineEndings();
            else
                setNormalizeLineEndings(request.getBooleanValue());
        }
        else if (request.isNamed("ReadFromProgressEvent"))
        {
            if (request.isGet())
                return "" + getReadFromProgressEvent();
            else
                setReadFromProgressEvent(request.getBooleanValue());
        }
        else if (request.isNamed("WriteToProgressEvent"))
        {
            if (request.isGet())
                return "" + getWriteToProgressEvent();
            else
                setWriteToProgressEvent(request.getBooleanValue());
        }
        else
            return super.handleProperty(request);

        // Reached only after a set of LogLevel, PreserveWhitespace, NormalizeLineEndings,
        // ReadFromProgressEvent or WriteToProgressEvent.
        return "";
    }
}
