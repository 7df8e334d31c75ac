package ZalbeLia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores, certificates and a signed jar made by the JDK's keytool and jarsigner, once per run, in
 * a temporary folder. ks.p12 (password secret12) holds the RSA key "test" (CN=Test Server,
 * O=Example, C=US; subjectAltName example.com and 192.168.0.1), its certificates unencrypted.
 */
final class Samples {
    /**
     * Used as both the store and the key password.
     */
    static final String PASS = "secret12";
    private static Path dir;

    /**
     * Created once per run and shared. It is synchronized so parallel callers do not build two
     * stores.
     */
    static synchronized Path dir() throws Exception {
        if (dir == null) {
            Path made = Files.createTempDirectory("samples");
            // dir is set before keytool runs because run() calls dir(). Left null, that call would
            // recurse without end.
            dir = made;
            // -J passes the property to keytool's JVM, which keeps the certificates in ks.p12
            // unencrypted.
            keytool("-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-genkeypair", "-alias", "test",
                "-keyalg", "RSA", "-dname", "CN=Test Server, O=Example, C=US",
                "-ext", "SAN=dns:example.com,ip:192.168.0.1");
        }
        return dir;
    }

    // The PEM text of the certificate of "leaf" (CN=Leaf) signed by "ca" (CN=Test CA).
    static synchronized byte[] leafCertificate() throws Exception {
        // An existing leaf.pem means the chain is already made, so these four steps run once.
        if (!Files.exists(dir().resolve("leaf.pem"))) {
            // bc:c marks ca as a certificate authority so it can sign leaf.
            keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-dname", "CN=Test CA", "-ext", "bc:c");
            keytool("-genkeypair", "-alias", "leaf", "-keyalg", "RSA", "-dname", "CN=Leaf");
            keytool("-certreq", "-alias", "leaf", "-file", "leaf.csr");
            // -rfc writes PEM text instead of DER.
            keytool("-gencert", "-alias", "ca", "-infile", "leaf.csr", "-outfile", "leaf.pem", "-rfc");
        }
        return read("leaf.pem");
    }

    // Runs keytool on ks.p12.
    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(args));
        // The relative ks.p12 resolves in dir, which run sets as the working directory.
        command.addAll(List.of("-keystore", "ks.p12", "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS));
        run("keytool", command);
    }

    static void run(String tool, List<String> args) throws Exception {
        // Uses the tool of the running JDK, not whatever is first on the PATH.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", tool).toString()));
        command.addAll(args);
        // Errors are merged into the output, which is read fully before waitFor so a full pipe
        // cannot stall the tool. The text becomes the failure message.
        Process process = new ProcessBuilder(command).directory(dir().toFile()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IOException(output);
        }
    }

    static byte[] read(String name) throws Exception {
        return Files.readAllBytes(dir().resolve(name));
    }

    // The DER certificate of alias, or its PEM text when rfc.
    static byte[] certificate(String alias, boolean rfc) throws Exception {
        // Each export is cached per alias and format.
        String file = alias + (rfc ? ".pem" : ".der");
        if (!Files.exists(dir().resolve(file))) {
            List<String> args = new ArrayList<>(List.of("-exportcert", "-alias", alias, "-file", file));
            if (rfc) {
                args.add("-rfc");
            }
            keytool(args.toArray(new String[0]));
        }
        return read(file);
    }
}
