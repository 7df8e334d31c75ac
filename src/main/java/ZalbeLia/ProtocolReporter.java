/*
 * Reporting interface that extends ReportSink with calls for events, named entries, warnings,
 * codes, failures, pairs, triples, flag arrays, connection details, statuses and packets. Only the
 * signatures are defined here.
 */
package ZalbeLia;

public interface ProtocolReporter extends ReportSink {
    void reportEvent(int line, String header);

    void reportNamed(String section, int line, String header);

    void reportWarning(int line, String header);

    void reportCode(int line);

    void reportFailure(int line, String header);

    void reportPair(String section, String header);

    void reportTriple(int line, String header, String header2);

    void reportFlags(String section, boolean[] line);

    void reportConnection(String section, String header, String header2, String header3, String header4,
            boolean line);

    void reportStatus(int status);

    void reportNamedStatus(String status, int line, String header);

    void reportPacket(int line, long header, int header2, byte[] line2);
}
