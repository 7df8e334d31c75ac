/*
 * Parses key and certificate data in several text and binary formats into a read-only store that
 * holds one parsed key and a list of certificate entries. load records the password and store
 * type, then loadEntries picks a parser: PEM blocks, SSH2 public keys, PPK, XML key values or bare
 * base64 certificates. PEM keys may also come in SSH2-encrypted, PKCS#8 or openssh-key-v1 form.
 * The lookup methods, the key and PEM getters and the chain builder all read the shared key and
 * entries, so load must come first. findEntry also leaves its result in lookupData, which
 * getCertificate later turns into an X509Certificate. Every method that would add or write data
 * throws.
 */
package ZalbeLia;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Vector;

public class CertificateStore extends Defaults implements KeyStorage {
    /**
     * The single parsed key. Each key found in the input replaces the previous one. When it is
     * non-null, getPrivateKey, findPublicKey and getStoreType answer from it instead of from the
     * certificates.
     */
    protected StoredKey key = null;
    protected String alias = "";
    protected String password = "";
    /**
     * CertificateEntry objects in the order they were parsed. Index order matters:
     * getCertificateChain falls back to the first entry, and the lookups use order to break ties
     * between several matches.
     */
    protected Vector entries = new Vector();
    /**
     * Written only by findEntry, and only when a certificate (not the key) answers the lookup.
     */
    protected String foundSubject = "";
    protected int type = 0;
    /**
     * Holds the data of the event most recently built by findEntry. getCertificate parses it, so
     * getCertificate returns null until a lookup has produced data.
     */
    protected byte[] lookupData = EMPTY_BYTES;
	protected byte[] pdata = EMPTY_BYTES;
	/**
	 * Raw public-key text, set only for PEM public-key blocks and SSH2 public-key input. When it
	 * is non-empty, findEntry describes the key instead of any certificate.
	 */
	protected byte[] keyData = EMPTY_BYTES;
    /**
     * Keeps the base64 text of the store types that loadEntries unwraps. reset clears it to null.
     */
    protected String storeText = null;
    public static final String OPENSSH_MAGIC = "openssh-key-v1";
    protected CertificateStore() {
        super(new Object());
    }
    
    /**
     * The alias is passed to every key object built during loading. A normalized "*" is stored as
     * the empty string, so a wildcard alias reaches the key constructors as "".
     */
    public void setAlias(String _alias)
    {
        alias = ByteCodec.normalize(_alias);
        if (alias.equals("*"))
            alias = "";
    }
    
    @Override
    public void load(int storeType,byte[] data,String pass)
    {
        // Both fields must be set before loadEntries runs, because the PEM loop reads the password
        // field to decide whether a block without a type is private or public.
        password = pass;
        type = storeType;
        loadEntries(storeType,data);
    }
    @Override
    public void reset() {
    	// Only the saved base64 text is dropped. The parsed key and the certificate entries stay
    	// in place.
    	storeText = null;
    }
    private void loadEntries(int storeType,byte[] data) {
        // text is the input read as characters. The PEM and format patterns below match against
        // it, while data keeps the bytes for the non-PEM decoders.
        String text = ByteCodec.toText(data);

        // These store types carry their contents as base64 text. The text is decoded once here and
        // the original text is kept in storeText.
        if (storeType == 6 || storeType == 8 || storeType == 13
                || storeType == 14 || storeType == 16) {
        	storeText = text;
            // From here on, data holds the decoded bytes, and text holds those bytes read as a
            // string, so every later branch sees the unwrapped content.
            data = CryptoUtil.decodeBase64Text(text);
            text = ByteCodec.bytesToString(data);
        }

        // Blank input returns before any parsing, so no entry is added and no self-signed
        // certificate is generated.
        if (ByteCodec.isBlank(text))
            return;

        PatternMatch parser = null;

        // Entries from earlier load calls stay in the list, so the growth since this count is what
        // the generated-certificate rule at the end checks.
        int sizeBefore = entries.size();
        parser = CryptoUtil.pemPattern.match(text);
        if (!parser.found()) {
            // Without PEM armour, store types 8 and 9 are read as a single base64 DER certificate.
            // A decoding failure is rethrown with code 271 and keeps the original exception as its
            // cause.
            if (storeType == 8 || storeType == 9) {
                try {
                    CertificateEntry entry = new CertificateEntry();
                    entry.certificate = wrapCertificate(CryptoUtil.decodeBase64(data));
                    entry.subject = getSubjectName(entry.certificate);
                    entries.add(entry);
                } catch (StoreException wex) {
                    throw new StoreException(wex, 271,"Invalid certificate.");
                }
            } else if (storeType == 13 || storeType == 10) {
                // If the text matches the SSH2 public-key layout, only the captured group is kept.
                // parseKeyBytes base64-decodes that group. Otherwise the whole input goes to
                // parseKeyBytes as is.
                parser = CryptoUtil.ssh2PublicPattern.match(text);
                if (parser.found())
                    data = ByteCodec.fromText(parser.group(6));
                this.keyData = data;
                this.key = parseKeyBytes(data, "", "", "PUBLIC", "SSH2 PUBLIC", alias);

            } else if (storeType == 14 || storeType == 15) {
                
                // PPK input that does not match the PPK pattern stops loading here. A match hands
                // its groups to parsePpkKey.
                parser = CryptoUtil.ppkPattern.match(text);
                if (!parser.found()) {
                    throw new StoreException(271,"Cannot open certificate store: PPK encoding method is unknown.");
                }
                key = parsePpkKey(parser,password, alias);
                
            } else if (storeType == 16 || storeType == 17) {

                // This is a quick text check before the parse. The input must contain at least one
                // of the three element names, or it is rejected without building an XML tree.
                if (text.indexOf("DSAKeyValue") < 0
                        && text.indexOf("RSAKeyValue") < 0
                        && text.indexOf("X509Data") < 0)
                    throw new StoreException(271,"Cannot open certificate store: XML encoding method is unknown.");

                // The tree is parsed leniently. collectXmlKeys adds any certificates straight into
                // entries, while keys go into a local list of which only the first becomes the
                // store key.
                InfoParser xmlParser = new InfoParser(null, new Object());
                xmlParser.setLenient(true);
                xmlParser.setBuildTree(true);
                xmlParser.parse(text);
                Vector keys = new Vector();
                collectXmlKeys(xmlParser.root, alias, entries, keys);
                if (entries.size() <= 0 && keys.size() <= 0) {
                    throw new StoreException(271,"Cannot open certificate store: XML encoding method is unknown.");
                }
                if (keys.size() > 0) {
                    key = (StoredKey) keys.get(0);
                }
            } else if (storeType == 7 || storeType == 6) {
                
                try {
                    // This does the same work as the 8/9 branch, but the caught exception is
                    // replaced by a generic message without its cause.
                    CertificateEntry entry = new CertificateEntry();
                    entry.certificate = wrapCertificate(CryptoUtil.decodeBase64(data));
                    entry.subject = getSubjectName(entry.certificate);
                    entries.add(entry);
                } catch (StoreException ex) {
                    throw new StoreException(271,"Cannot open certificate store: could not read store data.");
                }
            } else {
                throw new StoreException(271,"Cannot open certificate store: could not read store data.");
            }
        } else {
            // Each iteration handles one matched PEM block. Groups 3, 5, 7, 8 and 9 are the
            // block's type word, label, key kind, header lines and base64 body. The loop ends when
            // parser.next() finds no further block.
            do {
                String block = parser.group(0);
                String type = parser.group(3);
                String label = parser.group(5);
                String keyKind = parser.group(7);
                String headers = parser.group(8);
                String body = parser.group(9);

                // A block without a type word is rejected for store types 6 to 9. For types 10 and
                // 13 its label becomes "SSH2 " plus the kind, which routes it to the SSH2 branches
                // of parseKeyBytes. For every other type the label is left unchanged.
                if (type == null || type.length() == 0) {
                    switch (storeType) {
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            throw new StoreException(271,"Cannot open certificate store: public key encoding method is unknown.");

                        case 10:
                        case 13:
                            label = "SSH2 " + keyKind;
                            break;
                    }

                    // The key kind of a typeless block depends only on whether a password was
                    // given. For example, the empty string and null both make it "PUBLIC".
                    if (password != null && password.length() > 0)
                        keyKind = "PRIVATE";
                    else
                        keyKind = "PUBLIC";
                }

                // A block of type CERTIFICATE (compared without regard to case) becomes an entry.
                // Every other block, whatever its type word, is parsed as a key.
                if (type != null && type.equalsIgnoreCase("CERTIFICATE")) {
                    CertificateEntry entry = new CertificateEntry();
                    entry.certificate = wrapCertificate(
                            CryptoUtil.decodeBase64(ByteCodec.stringToBytes(body)));
                    entry.subject = getSubjectName(entry.certificate);
                    entries.add(entry);
                } else {
                    // The raw PEM text of a public key is kept for the fingerprints that findEntry
                    // computes from keyData.
                    if (ByteCodec.equalsIgnoreCase(keyKind, "PUBLIC")) {
                        keyData = ByteCodec.stringToBytes(block);
                    }
                    // Each key block overwrites key, so only the last key in the input is kept.
                    key = parseKey(
                            body, password, headers, keyKind, label, alias);
                }
            } while (parser.next());
        }

        // A key without a certificate gets a generated self-signed one.
        if (entries.size() == sizeBefore && key != null && key.getPrivateKey() != null) {
            // The entry is flagged as generated, and findEntry reports that flag through
            // setStandalone, so callers can tell it apart from loaded certificates.
            CertificateEntry generatedEntry = new CertificateEntry();
            generatedEntry.certificate = wrapKeyPair(key);
            generatedEntry.subject = getSubjectName(generatedEntry.certificate);
            generatedEntry.generated = true;
            entries.add(generatedEntry);
        }
    }
    /**
     * Chooses the key-pair builder by key type: 2 uses DSA, 3 uses EC, and any other value is
     * treated as RSA. The private and public keys are cast to those interfaces, so a mismatch
     * surfaces as a ClassCastException. A CryptoException from creating the pair or the
     * certificate is rethrown as a StoreException.
     */
    private static CertificateHolder wrapKeyPair(StoredKey key) {

        CertificateHolder certificate = new CertificateHolder();
        try {
            int serialNumber = 1;
            Object keyPair = null;
            if (key.getKeyType() == 2) {
                keyPair = CryptoUtil.createDsaKeyPair((DSAPrivateKey) key.getPrivateKey(),
                        (DSAPublicKey) key.getPublicKey());
            } else if( key.getKeyType() == 3){
                keyPair = CryptoUtil.createEcKeyPair((ECPrivateKey) key.getPrivateKey(),
                        (ECPublicKey) key.getPublicKey());
            }else{
                keyPair = CryptoUtil.createRsaKeyPair((RSAPrivateKey) key.getPrivateKey(),
                                (RSAPublicKey) key.getPublicKey());
            }
                    // The subject is "CN=pem_key_" followed by a value from ByteCodec.uniqueId(),
                    // and the serial number is 1. These are passed with 0, 365 and "SHA1" to
                    // createSelfSignedCertificate.
                    certificate.cert = CryptoUtil.createSelfSignedCertificate(keyPair, "CN=pem_key_" +
                    ByteCodec.uniqueId(), serialNumber, 0, 365,
                    null, null, "SHA1");

        } catch (CryptoException cex) {
            throw new StoreException(cex);
        }

        return certificate;
    }
    
    /**
     * Builds a holder by loading the given DER bytes into it. Parse errors come from
     * CertificateHolder.load.
     */
    private static CertificateHolder wrapCertificate(byte [] encoded) {
        CertificateHolder holder = new CertificateHolder();
        holder.load(encoded);
        return holder;
    }

    /**
     * Walks the XML tree depth-first. An X509Data node adds at most one certificate to certs.
     * RSAKeyValue and DSAKeyValue nodes each add one key to keys. The walk does not descend below
     * any of these three node types, so nested matches inside them are not visited.
     */
    private static void collectXmlKeys(Node parent,
            String alias, Vector certs, Vector keys) {
        if (parent == null)
            return;

        Node child = null;
        // Only the X509Certificate child returned by findChildByName is used. An X509Data node
        // without that child adds nothing.
        if (parent.nameMatches("X509Data")) {
            child = parent.findChildByName("X509Certificate");
            if (child != null) {
                CertificateEntry entry = new CertificateEntry();
                entry.certificate = wrapCertificate(
                    ByteCodec.decodeBase64(child.getText()));
                entry.subject = getSubjectName(entry.certificate);
                certs.add(entry);
            }
        } else if (parent.nameMatches("RSAKeyValue")) {
            // Child elements are matched by name. Unknown names are ignored, and absent ones leave
            // their field unset, which still yields a key object. For example, a node with only
            // Modulus and Exponent gives a key without private parts.
            RsaKeyParams rsaKey = new RsaKeyParams();
            for (int i = 0; i < parent.getNodeCount(); i++) {
                child = parent.getAt(i);
                if (child.nameMatches("Modulus"))
                    rsaKey.modulus = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Exponent"))
                    rsaKey.publicExponent = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("D"))
                    rsaKey.privateExponent = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("P"))
                    rsaKey.p = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Q"))
                    rsaKey.q = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("InverseQ"))
                    rsaKey.inverseQ = ByteCodec.decodeBase64(child.getText());
            }
            keys.add(new RsaPrivateKeyEntry(
                rsaKey, alias));
        } else if (parent.nameMatches("DSAKeyValue")) {
            DsaParameters dsaKey = new DsaParameters();
            for (int i = 0; i < parent.getNodeCount(); i++) {
                child = parent.getAt(i);
                if (child.nameMatches("P"))
                    dsaKey.prime = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Q"))
                    dsaKey.subgroupOrder = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("G"))
                    dsaKey.generator = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Y"))
                    dsaKey.publicValue = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("X"))
                    dsaKey.privateValue = ByteCodec.decodeBase64(child.getText());
            }
            keys.add(new DsaPrivateKeyEntry(
                dsaKey, alias));
        } else {
            // Any other node is only a container, and each of its children is searched in order.
            for (int i = 0; i < parent.getNodeCount(); i++)
                collectXmlKeys(parent.getAt(i),
                    alias, certs, keys);
        }
    }

    /**
     * Groups 3, 6 and 8 of the PPK match hold the encryption name, the public base64 lines and the
     * private base64 lines. The private lines are decrypted with the password before the public
     * blob's type is read, so a decryption error is reported ahead of an unknown algorithm.
     */
    private static StoredKey parsePpkKey(PatternMatch parser, String password,
        String alias) {

        String privateLines = null;
        String encryption = parser.group(3);
        String publicLines = parser.group(6);
        privateLines = parser.group(8);

        String keyType = "";
        StoredKey key = null;
        IntegerCodec privatePart = new IntegerCodec(
            CryptoUtil.decryptPpk(CryptoUtil.decodeBase64(ByteCodec.stringToBytes(privateLines)),
            password, encryption));

        IntegerCodec publicPart = new IntegerCodec(
            CryptoUtil.decodeBase64(ByteCodec.stringToBytes(publicLines)));

        try {
            // The first string in the public blob names the algorithm. It also moves publicPart
            // past that name, so the key constructors read the fields that follow.
            keyType = publicPart.readString();

        } catch (StoreException wex) {
            throw new StoreException(wex, 271,"Cannot open certificate store: unknown key structure." +
                " Please verify that the PEM data is correctly encoded.");
        }
        if (keyType.equalsIgnoreCase("ssh-rsa")) {
            key = new PuttyRsaKey(publicPart, privatePart,
                alias);
        } else if (keyType.equalsIgnoreCase("ssh-dss")) {
            key = new PuttyDsaKey(publicPart, privatePart,
                alias);
        } else {
            throw new StoreException(271, "Cannot open certificate store: unrecognized SSH public key algorithm.");
        }

        return key;
    }
    
    /**
     * Converts the PEM body text to bytes and delegates, so all key parsing happens in
     * parseKeyBytes.
     */
    private static StoredKey parseKey(String body,
        String password, String headers, String keyKind, String label, String alias) {
        return parseKeyBytes(ByteCodec.stringToBytes(body), password, headers, keyKind, label, alias);
    }

    /**
     * Chooses a decoder from label and keyKind after reading any DEK-Info header. The label is
     * compared without regard to case, in this order: SSH2 encrypted private, SSH2 public, then
     * the private branches, then the public branches. Any path that leaves result null ends in the
     * same StoreException, for public labels as well.
     */
    private static StoredKey parseKeyBytes(byte[] body,
        String password, String headers, String keyKind, String label, String alias) {
        byte[] iv = null;
        String algorithm = null;
        boolean isPrivate = (keyKind != null &&
            keyKind.equalsIgnoreCase("PRIVATE"));

        PatternMatch headerParser = null;

        StoredKey result = null;
        if (headers != null && headers.length() > 0) {
            headerParser = CryptoUtil.pemHeaderPattern.match(headers);
            if (headerParser.found()) {
                do {
                    String key = headerParser.group(1);
                    String val = headerParser.group(2);
                    // continue inside this do-while jumps to headerParser.next(), so a header with
                    // an empty value is skipped without ending the loop.
                    if (val == null || val.length() <= 0)
                        continue;

                    val = val.trim();
                    if (key.equalsIgnoreCase("DEK-Info")) {
                        // The DEK-Info value is split at commas. For example,
                        // "DES-EDE3-CBC,0011223344556677" gives algorithm "DES-EDE3-CBC", and the
                        // second token is read as hex to form iv. A value without a comma leaves
                        // tokens with a single element.
                        String[] tokens = ByteCodec.split(val, ",", true);
                        algorithm = tokens[0];
                        iv = ByteCodec.decodeHex(8,
                            ByteCodec.stringToBytes(tokens[1]));
                    }
                } while (headerParser.next());
            }
        }

        // The body is base64-decoded once here, so every decoder below receives binary data.
        byte[] rawData = CryptoUtil.decodeBase64(body);

        if (label.equalsIgnoreCase("SSH2 ENCRYPTED PRIVATE")) {

            IntegerCodec codec = new IntegerCodec(rawData);

            // The SSH2 encrypted blob must start with this fixed int. Any other value stops the
            // parse before the password is used.
            if (codec.readInt() != 1064303083) {
                String msg = "Cannot open certificate store: invalid header in \"" +
                    label + "\" data.";
                throw new StoreException(271, msg);
            }

            // This int is skipped. Then come the name of the key algorithm and that of the cipher
            // passed to decryptPem.
            codec.readInt();
            String keyAlgorithm = codec.readString();
            String cipher = codec.readString();

            // The encrypted payload is read as one length-prefixed byte string. It is decrypted
            // with the cipher named inside the blob, with no IV passed.
            byte[] decrypted = CryptoUtil.decryptPem(codec.readBytes(),
                password, cipher, null, true);

            keyAlgorithm = keyAlgorithm.toLowerCase();
            // Prefix matches on the lower-cased algorithm string choose the key class. An
            // unmatched prefix leaves result null, which triggers the error at the end.
            if (keyAlgorithm.startsWith("if-modn{sign{rsa")) {
                result = new Ssh2RsaPrivateKey(decrypted, alias);
            } else if (keyAlgorithm.startsWith("dl-modp{sign{dsa")) {
                result = new Ssh2DsaPrivateKey(decrypted, alias);
            } else if (keyAlgorithm.startsWith("ec-modp")){
            	result = new Ssh2EcPrivateKey(decrypted, alias);
            }

        } else if (label.equalsIgnoreCase("SSH2 PUBLIC")) {

            // The leading string names the algorithm: "ssh-rsa", "ssh-dss" or any "ecdsa-sha2-"
            // prefix. The codec, now positioned after that name, is handed to the key class.
            IntegerCodec codec = new IntegerCodec(rawData);

            String keyType = "";
            try {
                keyType = codec.readString();
            } catch (StoreException wex) {
                throw new StoreException(wex, 271,"Cannot open certificate store: unknown key structure." +
                    " Please verify that the PEM data is correctly encoded.");
            }
            if (keyType.equalsIgnoreCase("ssh-rsa")) {
                result = new SshRsaPublicKey(codec, alias);
            } else if (keyType.equalsIgnoreCase("ssh-dss")) {
                result = new SshDsaPublicKey(codec, alias);
            } else if(keyType.startsWith("ecdsa-sha2-")){
            	result = new SshEcdsaPublicKey(codec, alias);
            }
            else {
                throw new StoreException(271, "Cannot open certificate store: unrecognized SSH public key algorithm.");
            }

        } else if (isPrivate) {
            // The PKCS#8 decoder is used only when no DEK-Info header was seen and the label is
            // exactly "PRIVATE" or "ENCRYPTED PRIVATE". A PKCS#8 block that has a DEK-Info header
            // falls through to decryptPem instead.
            if (algorithm == null && iv == null && (label.equalsIgnoreCase("ENCRYPTED PRIVATE") ||
            		label.equalsIgnoreCase("PRIVATE"))) {
                // decode is false because rawData is already base64-decoded. encrypted is true
                // only for the "ENCRYPTED PRIVATE" label.
                result = parsePkcs8PrivateKey(rawData, false,
                    label.equalsIgnoreCase("ENCRYPTED PRIVATE"), password, alias);
            } else if (label.equalsIgnoreCase("OPENSSH PRIVATE")) {
                result = parseOpenSshPrivateKey(rawData, password, alias);
            } else {
                // Reached for traditional key blocks. The algorithm and iv come from DEK-Info and
                // are both null when the header was missing. The decrypted bytes are then parsed
                // according to the RSA, DSA or EC label.
                byte[] decrypted = CryptoUtil.decryptPem(rawData,
                    password, algorithm, iv, false);

                if (label.equalsIgnoreCase("RSA PRIVATE"))
                    result = new RsaPrivateKeyData(decrypted, alias);
                else if (label.equalsIgnoreCase("DSA PRIVATE"))
                    result = new DsaPrivateKeyData(decrypted, alias);
                else if (label.equalsIgnoreCase("EC PRIVATE"))
                    result = new EcPrivateKeyData(decrypted, alias);
            }
        } else {
            // Public labels are matched exactly. "PUBLIC" alone means a SubjectPublicKeyInfo
            // structure, whose algorithm OID picks the key class.
            if (label.equalsIgnoreCase("RSA PUBLIC"))
                result = new RsaPublicKeyData(rawData, alias);
            else if (label.equalsIgnoreCase("DSA PUBLIC"))
                result = new DsaPublicKeyData(rawData, alias);
            else if (label.equalsIgnoreCase("EC PUBLIC"))
                result = new EcPublicKeyData(rawData, alias);
            else if (label.equalsIgnoreCase("PUBLIC"))
                result = parsePkcs8PublicKey(rawData, alias);

        }

        if (result == null)
            throw new StoreException(271,"Cannot open certificate store: the private key format is unknown.");

        return result;
    }

    /**
     * Fills key and iv from one password-derived byte stream, but only when algo is "bcrypt". Any
     * other name returns without writing either array. The password is hashed with SHA-512 once,
     * and that digest is used as the bcrypt password for every block.
     */
    static void deriveBcryptKey(String pass,
    	    String algo, byte[] salt, int rounds,
    	    byte[] key, byte[] iv) throws CryptoException {
    	if (ByteCodec.equalsIgnoreCase(algo,"bcrypt")){
    		// 48 bytes are produced: key takes out[0..key.length) and iv starts at out[32]. This
    		// only works when key.length is at most 48 and iv.length is at most 16.
    		byte[] out = new byte[48];
    		int bytes = out.length;
    		int bcryptHashOutSize = 32;

    		/* Output bytes are spread over the hash blocks with this stride. */
    		int stride = (bytes + bcryptHashOutSize - 1) / bcryptHashOutSize;
    		// With 48 output bytes and 32-byte blocks: stride = (48+31)/32 = 2 and amt = (48+1)/2
    		// = 24. Two blocks are computed, each contributing 24 bytes.
    		int amt = (bytes + stride - 1) / stride;

    		// The extra 4 bytes hold the big-endian block counter. They are rewritten at the start
    		// of each block.
    		byte[] countsalt = new byte[salt.length + 4];
    		ByteArrays.copy(salt, 0, countsalt, 0, salt.length);

    		byte[] tmpout = new byte[bcryptHashOutSize];
    		byte[] out_local = new byte[bcryptHashOutSize];

    		int origin = 1;
    		HashFunction sha2 = RandomBytes.createDigest("sha512");
    		sha2.reset();
    		byte[] pass_bytes = ByteCodec.stringToBytes(pass);
    		sha2.update(pass_bytes, 0, pass_bytes.length);

    		pass_bytes = RandomBytes.digest(sha2);
    		while (bytes > 0) {
    			int i;
    			int consumed;

    			// origin counts blocks from 1. For origin 1 the four appended bytes are 00 00 00
    			// 01.
    			countsalt[salt.length] = (byte) ((origin & 0xff000000) >> 24);
    			countsalt[salt.length + 1] = (byte) ((origin & 0x00ff0000) >> 16);
    			countsalt[salt.length + 2] = (byte) ((origin & 0x0000ff00) >> 8);
    			countsalt[salt.length + 3] = (byte) (origin & 0x000000ff);

    			/*
    			 * First round with this index: salt is (salt, count). Later
    			 * iterations: salt is the previous output.
    			 */
    			sha2.reset();
    			sha2.update(countsalt, 0, countsalt.length);

    			/* At this point, 'salt' contains (salt, INT (index)). */
    			byte[] salt_bytes = RandomBytes.digest(sha2);
    			BcryptHash.hash(pass_bytes, salt_bytes, tmpout);
    			System.arraycopy(tmpout, 0, out_local, 0, out_local.length);
    			// rounds values of 0 or 1 leave the first bcrypt output as the whole result. Each
    			// further round hashes the previous output with SHA-512, runs bcrypt again and
    			// XORs the new output into tmpout.
    			for (i = 1; i < rounds; i++) {
    				sha2.reset();
    				sha2.update(out_local, 0, out_local.length);
    				salt_bytes = RandomBytes.digest(sha2);
    				BcryptHash.hash(pass_bytes, salt_bytes, out_local);
    				for (int j = 0; j < bcryptHashOutSize; j++)
    					tmpout[j] ^= out_local[j];

    			}

    			/*
    			 * pbkdf2 deviation: output the key material non-linearly.
    			 */
    			consumed = amt;
    			if (amt > bytes)
    				amt = bytes;

    			for (i = 0; i < amt; i++) {
    				// The bytes of each block are interleaved. Block 1 writes out[0], out[2], …
    				// out[46], and block 2 writes out[1], out[3], … out[47]. After both, bytes is
    				// 48 - 24 - 24 = 0 and the loop ends.
    				int dest = i * stride + (origin - 1);
    				if (dest >= out.length) {
    					consumed = i;
    					break;
    				}
    				out[dest] = tmpout[i];
    			}
    			bytes -= consumed;
    			origin++;
    		}
    		System.arraycopy(out, 0, key, 0, key.length);
    		System.arraycopy(out, 32, iv, 0, iv.length);
    	}
    }

    /**
     * Reads the openssh-key-v1 layout in order: magic, cipher name, KDF name and options, then two
     * ints and the public-key fields, then the private section. For the "bcrypt" KDF the private
     * section is decrypted before it is read. StoreExceptions pass through unchanged, and any
     * other failure becomes code 271 with the cause's description.
     */
    private static StoredKey parseOpenSshPrivateKey(byte[] encoded, String password, String alias) {
        StoredKey result = null;
        try {
            int rounds = 0;
            byte[] salt = new byte[0];
            byte[] key = new byte[32], iv = new byte[16];
            IntegerCodec codec = new IntegerCodec(encoded);

            // The magic is read as a C string, not a length-prefixed one, and is compared without
            // regard to case.
            String type = codec.readCString();
            if (!type.equalsIgnoreCase(OPENSSH_MAGIC))
                throw new StoreException("Error decoding MAGIC.");

            // The cipher name is discarded. An AES decryptor is set up further down based only on
            // the KDF name.
            codec.readString();
            String kdfName = codec.readString();
            // With KDF "none" only the options string is skipped, and salt and rounds keep their
            // initial values. Otherwise the options are an int, the salt bytes and the round
            // count.
            if (kdfName.equalsIgnoreCase("none")) {
                codec.readString();
            } else {
                codec.readInt();
                salt = codec.readBytes();
                rounds = codec.readInt();
            }

            // Per the openssh-key-v1 layout, these are the key count and the length of the
            // public-key blob. Both are discarded and the public-key fields are read one by one
            // below.
            codec.readInt();
            codec.readInt();

            // Called for every KDF name, but deriveBcryptKey writes key and iv only for "bcrypt".
            deriveBcryptKey(password, kdfName, salt, rounds, key, iv);

            type = codec.readString();

            // These reads only move past the public-key fields, whose number depends on the type.
            // A type not listed here skips nothing, so the next int is read from wherever the
            // codec stands.
            if (type.equalsIgnoreCase("ssh-rsa")) {
                codec.readBytes();
                codec.readBytes();
            } else if (type.equalsIgnoreCase("ssh-dss")) {
                codec.readBytes();
                codec.readBytes();
                codec.readBytes();
                codec.readBytes();
            } else if (type.equalsIgnoreCase("ecdsa-sha2-nistp256")) {
                codec.readString();
                codec.readBytes();
            } else if (type.equalsIgnoreCase("ssh-ed25519")) {
                codec.readBytes();
            }

            // len is the byte length of the private section. It is used only for the bcrypt path
            // to read and decrypt exactly that many bytes.
            int len = codec.readInt();

            if (ByteCodec.equalsIgnoreCase(kdfName, "bcrypt")){
                SymmetricCipher cipher = null;
                try {
                    cipher = RandomBytes.createCipher("aes");
                } catch (Exception e) {
                    throw new StoreException(271, StoreException.describe(e));
                }
                RandomBytes.setMode(cipher, 1);
                RandomBytes.setPadding(cipher, 1);

                CipherEngine decryptor = cipher.newDecryptor(key, iv);
                byte[] data = codec.readRaw(len);
                byte[] decrypted = decryptor.process(data, 0, len);
                // The codec's contents are replaced by the decrypted section, so the reads below
                // work the same whether or not the section was encrypted.
                codec.clear();
                codec.write(decrypted, 0, decrypted.length);
            }

            // check integers
            codec.readInt();
            codec.readInt();

            // The private section repeats the key type. The fields then follow in the wire order
            // for that type, for RSA: n, e, d, iqmp, p, q.
            type = codec.readString();

            if (type.equalsIgnoreCase("ssh-rsa")) {
                RsaKeyParams rsaKey = new RsaKeyParams();
                rsaKey.modulus = codec.readBytes();
                rsaKey.publicExponent = codec.readBytes();
                rsaKey.privateExponent = codec.readBytes();
                rsaKey.inverseQ = codec.readBytes();
                rsaKey.p = codec.readBytes();
                rsaKey.q = codec.readBytes();

                result = new RsaPrivateKeyEntry(rsaKey, alias);
            } else if (type.equalsIgnoreCase("ssh-dss")) {
                DsaParameters dsaKey = new DsaParameters();
                dsaKey.prime = codec.readBytes();
                dsaKey.subgroupOrder = codec.readBytes();
                dsaKey.generator = codec.readBytes();
                dsaKey.publicValue = codec.readBytes();
                dsaKey.privateValue = codec.readBytes();

                result = new DsaPrivateKeyEntry(dsaKey, alias);
            } else if (type.equalsIgnoreCase("ecdsa-sha2-nistp256")) {

                String curveName = codec.readString();

                // The curve name from the blob is converted to a standard name. That name is used
                // both to decode the public point and to build the key entry, while d is read as
                // an unsigned big integer.
                String standardAlias = EcCurves.standardName(curveName);

                java.security.spec.ECPoint q = EcCurves.decodePoint(codec.readBytes(), standardAlias);

                BigInteger d = new BigInteger(1, codec.readBytes());

                result = new EcPrivateKeyEntry(standardAlias, q, d, alias);
            } else if (type.equalsIgnoreCase("ssh-ed25519")) {
                // ssh-ed25519 fields are consumed, but no key is built, so result stays null and
                // parseKeyBytes then throws its unknown-format error.
                codec.readBytes();
                codec.readBytes();
                codec.readBytes();
            }

        } catch (StoreException vex) {
            throw vex;
        } catch (CryptoException cex) {
            throw new StoreException(271, "Failed to decode OpenSSH private key: " + StoreException.describe(cex));
        } catch (Exception ex) {
            throw new StoreException(271, "Failed to decode OpenSSH private key: " + StoreException.describe(ex));
        }

        return result;
    }

    /**
     * Decodes a PKCS#8 private key and, when encrypted is true, first unwraps the encrypted form.
     * The algorithm OID of the decoded PrivateKeyInfo selects the RSA, DSA or EC key class.
     * StoreExceptions pass through, and any other exception is wrapped with a "Failed to decode
     * PKCS8 private key" message.
     */
    private static StoredKey parsePkcs8PrivateKey(byte[] data, boolean decode, boolean encrypted,
        String password, String alias) {

        try {
            if (decode)
                data = CryptoUtil.decodeBase64(data);

            if (encrypted) {
                Asn1Node encryptedInfo =
                    new Asn1Node(data);

                // The child paths used here fetch the encrypted bytes, the scheme and KDF OIDs,
                // the KDF salt and iteration count, and the cipher OID and IV from the encrypted
                // structure.
                byte[] encryptedData = encryptedInfo.child(0).getBytesAt(1);

                String schemeOid = encryptedInfo.child(0).child(0).getOid();
                String kdfOid = encryptedInfo.child(0).child(0).child(1).child(0).getOid();
                Asn1Node kdf = encryptedInfo.child(0).child(0).child(1).child(0).child(1);
                byte[] kdfSalt = kdf.getOctets();
                int iterations = kdf.getInteger();

                Asn1Node cipher = encryptedInfo.child(0).child(0).child(1).child(1);
                String cipherOid = cipher.getOid();
                byte[] cipherIv = cipher.getOctets();

                // Only the PBES2 scheme with PBKDF2 key derivation and DES-EDE3-CBC is accepted.
                // Both checks run before any decryption, so an unsupported file fails without
                // using the password.
                if (!kdfOid.equals("1.2.840.113549.1.5.12") ||
                    !schemeOid.equals("1.2.840.113549.1.5.13")) {
                    throw new StoreException(271,"Failed to decode PKCS8 private key: " +
                        "we only support pkcs5PBKDF2 & pkcs5PBES2.");
                }

                if (!cipherOid.equals("1.2.840.113549.3.7")) {
                    throw new StoreException(271,"Failed to decode PKCS8 private key: " +
                        "we only support DES-EDE3-CBC encryption schema.");
                }

                // The PRF is fixed to HMAC-SHA1 rather than read from the structure. The result
                // replaces data, so the rest of the method handles encrypted and plain input the
                // same way.
                data = CryptoUtil.decryptPbes2(encryptedData, password, "DES-EDE3-CBC",
                    kdfSalt, false, "hmacsha1", iterations, cipherIv);
            }

            Asn1Node keyInfo = new Asn1Node(data);
            keyInfo.decode();
            // In PrivateKeyInfo the algorithm identifier is the second child, after the version,
            // which is why index 1 is used here. The key class receives the full PKCS#8 bytes, not
            // just the inner key.
            String keyAlgOid = keyInfo.child(1).getOid();
            StoredKey key = null;
            if (keyAlgOid.equals("1.2.840.113549.1.1.1"))
                key = new RsaPrivateKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10040.4.1"))
                key = new DsaPrivateKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10045.2.1"))
                key = new EcPkcs8PrivateKey(data, alias);
            else {
                throw new StoreException(271,"Cannot open certificate store: unknown algorithm OID: " +
                    keyAlgOid);
            }

            return key;

        } catch (StoreException wex) {
            throw wex;
        } catch (Exception ex) {
            throw new StoreException(271,"Failed to decode PKCS8 private key: " +
                StoreException.describe(ex));
        }
    }

    /**
     * Reads the algorithm OID from the first child of a SubjectPublicKeyInfo and passes the whole
     * structure to the matching public key class. An unknown OID throws with the OID in the
     * message.
     */
    private static StoredKey parsePkcs8PublicKey(byte[] data, String alias) {

        try {
            Asn1Node subjectPkiInfo = new Asn1Node(data);
            subjectPkiInfo.decode();
            String keyAlgOid = subjectPkiInfo.child(0).getOid();
            StoredKey key = null;
            if (keyAlgOid.equals("1.2.840.113549.1.1.1"))
                key = new RsaPublicKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10040.4.1"))
                key = new DsaPublicKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10045.2.1"))
                key = new EcPublicKeyData(data, alias);
            else {
                throw new StoreException(271,"Cannot open certificate store: unknown algorithm OID: " +
                    keyAlgOid);
            }

            return key;

        } catch (StoreException wex) {
            throw wex;
        } catch (Exception ex) {
            throw new StoreException(271,"Failed to decode public key: " +
                StoreException.describe(ex));
        }
    }

    
    @Override
    public XmlEvent lookup(String issuerName, String serialNumber) {
        // The subject is empty here, so if either issuerName or serialNumber is empty, findEntry
        // uses its subject branch. There, an empty subject matches the first entry by substring.
        return findEntry(issuerName, serialNumber, "", null);
    }

    @Override
    public XmlEvent lookup(String alias, byte[] fingerprint) {
        // The alias is used as a subject name. Empty issuer and serial always select findEntry's
        // subject branch.
        return findEntry("", "", alias, fingerprint);
    }
    /**
     * Selects a certificate entry, then builds an XmlEvent describing either the stored public key
     * or that certificate. With both issuer and serial given, the last entry with an equal issuer
     * and a matching serial (case ignored) wins. Otherwise subject and fingerprint rules apply.
     * The event's data is kept in lookupData for getCertificate.
     */
    protected XmlEvent findEntry(String issuerName,
            String serialNumber, String subjectName, byte[] fingerprint) {
        CertificateEntry found = null;

        for (int i = 0; i < entries.size(); i++) {
            CertificateEntry entry = (CertificateEntry)entries.get(i);
            if (issuerName.length() > 0 &&
                serialNumber.length() > 0) {
                String entryIssuer = getIssuerName(entry.certificate);
                String entrySerial = getSerialHex(entry.certificate);

                if (entryIssuer.equals(issuerName) &&
                    entrySerial.toUpperCase().equals(serialNumber.toUpperCase())) {
                    found = entry;
                }
            } else {
                String entrySubject = getSubjectName(entry.certificate);

                // "*" takes the first entry. An exact or normalized case-insensitive subject match
                // also stops the search at once, and in both cases the fingerprint check below is
                // skipped for that entry.
                if (subjectName.equals("*")) {
                    found = entry;
                    break;
                } else if (ByteCodec.equalsIgnoreCase(entrySubject, subjectName) ||
                    ByteCodec.equalsIgnoreCase(CryptoUtil.normalizeName(entrySubject), CryptoUtil.normalizeName(subjectName))) {
                    found = entry;
                    break;
                } else if (found == null &&
                    (entrySubject.toLowerCase().indexOf(subjectName.toLowerCase()) > -1 ||
                             CryptoUtil.normalizeName(entrySubject).toLowerCase()
                                .indexOf(CryptoUtil.normalizeName(subjectName.toLowerCase())) > -1)) {
                    found = entry;
                }
                // The fingerprint is compared with the whole DER encoding of the certificate, not
                // with a hash. A match overrides any earlier choice.
                if (ByteCodec.bytesEqual(fingerprint,
                    getCertificateBytes(entry.certificate))) {
                    found = entry;
                }
            }
        }

        XmlEvent event = new XmlEvent();
        // Stored public-key text takes priority over any matched certificate. The fingerprints are
        // computed over the decoded key bytes, and the event's data is then replaced by
        // key.getKeyData().
        if (keyData != null && keyData.length > 0) {
            event.setData(keyData);
            if (key.getKeyType() == 1)
                event.setDoctype("RSA");
            else if (key.getKeyType() == 2)
                event.setDoctype("DSA");
            byte[] keyBytes = EMPTY_BYTES;
            // keyData may be PEM text, from a PEM block, or bare base64, from SSH2 input. The PEM
            // pattern test picks the matching decoder.
            if (!CryptoUtil.pemPattern.match(ByteCodec.asString(keyData)).found()) {
                keyBytes = CryptoUtil.decodeBase64(keyData);
            } else {
                keyBytes = CryptoUtil.decodePem(keyData);
            }
            event.setDeclaration(CryptoUtil.fingerprint("MD5", keyBytes));
            event.setComment(CryptoUtil.fingerprint("SHA1", keyBytes));
            event.setTarget(CryptoUtil.fingerprint("SHA256", keyBytes));
            if (key != null)
                event.setData(key.getKeyData());
        } else if (found != null) {
            // Each certificate detail is copied into a generic event field, for example issuer
            // into setEncoding, the serial hex into setPublicId and the fingerprints into
            // declaration, comment and target.
            foundSubject = getSubjectName(found.certificate);
            byte[] encoded = getCertificateBytes(found.certificate);

            event.setData(encoded);
            event.setPrefix(getNotBefore(found.certificate));
            event.setUri(getNotAfter(found.certificate));
            event.setAttributes(getExtensions(found.certificate));

            event.setEncoding(getIssuerName(found.certificate));
            event.setVersion(found.subject);
            event.setDoctype(getKeyAlgorithm(found.certificate));
            event.setDepth(getKeySize(found.certificate));

            event.setPublicId(getSerialHex(found.certificate));
            event.setSystemId(getSignatureAlgorithm(found.certificate));
            event.setEntity(foundSubject);
            event.setDeclaration(CryptoUtil.fingerprint("MD5", encoded));
            event.setComment(CryptoUtil.fingerprint("SHA1", encoded));
            event.setTarget(CryptoUtil.fingerprint("SHA256", encoded));
            event.setText(getVersion(found.certificate));
            event.setName(found.name);
            event.setStandalone(found.generated);
        } else if (key == null)
            throw new StoreException(272,"Cannot find specified certificate.");

        // When key is set but neither keyData nor a matching entry exists, an empty event is
        // returned instead of an exception.
        lookupData = event.getData();
        
        return event;
    }

	@Override
	public void setPath(String value) {
        throw new StoreException(702, "Not implemented.");
	}

	
    /**
     * The bytes returned come from ByteCodec.copyOf applied to the holder's encoding. Lookups
     * compare fingerprints against them and the PEM output is built from them.
     */
    protected byte[] getCertificateBytes(CertificateHolder certificate) {
        return ByteCodec.copyOf(certificate.encode());
    }

    protected String getNotBefore(CertificateHolder certificate) {
        return DateFormatter.format(CryptoUtil.toDate(
            certificate.cert.tbs.validity.notBefore.text,
            certificate.cert.tbs.validity.notBefore.type), "dd-MMM-yyyy HH:mm:ss");
    }

    protected String getNotAfter(CertificateHolder certificate) {
        return DateFormatter.format(CryptoUtil.toDate(
            certificate.cert.tbs.validity.notAfter.text,
            certificate.cert.tbs.validity.notAfter.type), "dd-MMM-yyyy HH:mm:ss");
    }

    protected Vector getExtensions(CertificateHolder certificate) {

        if (certificate.cert.tbs.extensions.present) {
            ExtensionList exts = new ExtensionList();
            exts.load(certificate.cert.tbs.extensions.value);
            return CryptoUtil.listExtensions(exts);
        }

        return new Vector();
    }

    protected String getIssuerName(CertificateHolder certificate) {
        return CryptoUtil.formatName(certificate.cert.tbs.issuer.name);
    }

    protected static String getKeyFormat(CertificateHolder certificate) {
        return CryptoUtil.getKeyFormat(certificate.cert.tbs.publicKeyInfo);
    }

    protected String getKeyAlgorithm(CertificateHolder certificate) {
        return CryptoUtil.getKeyAlgorithm(certificate.cert.tbs.publicKeyInfo);
    }

    protected int getKeySize(CertificateHolder certificate) {
        return CryptoUtil.getKeySize(certificate.cert.tbs.publicKeyInfo);
    }

    /**
     * The serial is read as an unsigned number and left-padded with zeros to two hex digits per
     * byte. For example, bytes 00 0A give "A", which is padded to "000A".
     */
    protected String getSerialHex(CertificateHolder certificate) {
        byte[] serial = certificate.cert.tbs.serialNumber.bytes;
        BigInteger value = new BigInteger(1, serial);
        String hex = value.toString(16).toUpperCase();
        for (int i = hex.length(); i < serial.length * 2; i++)
            hex = "0" + hex;

        return hex;

    }

    protected String getSignatureAlgorithm(CertificateHolder certificate) {
        return CryptoUtil.algorithmName(certificate.cert.signatureAlgorithm.algorithm.oid);
    }

    protected static String getSubjectName(CertificateHolder certificate) {
        return CryptoUtil.formatName(certificate.cert.tbs.subject.name);
    }

    /**
     * Maps the certificate's version integer 0, 1 or 2 to "V1", "V2" or "V3". Any other value
     * yields the empty string.
     */
    protected String getVersion(CertificateHolder certificate) {
        String ret = "";
        switch (((Asn1Integer)
            certificate.cert.tbs.version.inner).value) {
            case 0:
                ret = "V1";
                break;

            case 1:
                ret = "V2";
                break;

            case 2:
                ret = "V3";
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * Both arguments are ignored. The result is the private key of the one stored key, or null.
     */
    @Override
    public PrivateKey getPrivateKey(String alias, String password) {
        if (key != null)
            return key.getPrivateKey();

        return null;
    }
    
    /**
     * A stored key answers before any certificate. Otherwise entries are chosen as in findEntry,
     * but with case-sensitive matching and no early stop. A "*" alias ends on the last entry, and
     * a later exact subject match replaces an earlier one.
     */
    @Override
    public PublicKey findPublicKey(String alias,byte[] fingerprint) {
        if (key != null)
            return key.getPublicKey();
        CertificateEntry found = null;
        for (int i=0; i < entries.size(); i++) {
            CertificateEntry entry = (CertificateEntry)entries.get(i);
            if (alias.equals("*")) {
                found = entry;
            } else if (getSubjectName(entry.certificate).equals(alias)) {
                found = entry;
            } else if (found == null && getSubjectName(entry.certificate).indexOf(alias) > -1) {
                found = entry;
            }
            if (ByteCodec.bytesEqual(fingerprint,
                getCertificateBytes(entry.certificate))) {
                found = entry;
            }
        }
        if (found == null)
            return null;
        return getPublicKey(found.certificate);
    }

    protected PublicKey getPublicKey(CertificateHolder certificate) {

        if (certificate == null)
            return null;

        return CryptoUtil.toPublicKey(certificate.cert.tbs.publicKeyInfo);
    }
    
    /**
     * Uses the same selection as findPublicKey, but a matching certificate takes priority over the
     * stored key. The key is used only when no entry matches, and the key type maps 1, 2 and 3 to
     * RSA, DSA and ECC.
     */
    @Override
    public String getPublicKeyPem(String alias,byte[] fingerprint) {
    	CertificateEntry found = null;
    	for (int i=0; i < entries.size(); i++) {
    		CertificateEntry entry = (CertificateEntry)entries.get(i);
    		if (alias.equals("*")) {
    			found = entry;
    		} else if (getSubjectName(entry.certificate).equals(alias)) {
    			found = entry;
    		} else if (found == null && getSubjectName(entry.certificate).indexOf(alias) > -1) {
    			found = entry;
    		}
    		if (ByteCodec.bytesEqual(fingerprint,
    				getCertificateBytes(entry.certificate))) {
    			found = entry;
    		}
    	}
    	byte[] encoded = EMPTY_BYTES;
    	PublicKey publicKey = null;
    	String algorithm = "";
    	if (found != null && found.certificate != null) {
        	publicKey = getPublicKey(found.certificate);
        	algorithm = getKeyAlgorithm(found.certificate);
    	} else if (key != null) {
    		publicKey = key.getPublicKey();
            if (key.getKeyType() == 1) {
                algorithm = "RSA";
            } else if (key.getKeyType() == 2) {
                algorithm = "DSA";
            } else if (key.getKeyType() == 3) {
                algorithm = "ECC";
            }
    	}
    	if (publicKey != null) encoded = publicKey.getEncoded();

    	// The encoding is a SubjectPublicKeyInfo, so RSA, DSA and ECC keys are armoured as PUBLIC KEY.
    	// Any other algorithm name returns the DER encoding converted straight to a string,
    	// without PEM armour.
    	if (algorithm.equals("RSA")) {
    		encoded = ByteCodec.toPem(encoded, "PUBLIC KEY");
    	} else if (algorithm.equals("DSA")) {
    		encoded = ByteCodec.toPem(encoded, "PUBLIC KEY");
    	} else if (algorithm.equals("ECC")) {
    		encoded = ByteCodec.toPem(encoded, "PUBLIC KEY");
    	}

    	return ByteCodec.bytesToString(encoded);
    }
    
    
    @Override
    public String getPrivateKeyPem(String alias,String password){
    	try {
       	if (key == null) return null;
    	PrivateKey privateKey = key.getPrivateKey();
    	byte[] encoded = EMPTY_BYTES;
    	if (privateKey != null) {
    		encoded = privateKey.getEncoded();
    	}

    	// The store type here is the key type; the PKCS#8 encoding of an RSA, DSA or EC key (1, 2
    	// and 3) is armoured as PRIVATE KEY. Other values return the unarmoured encoding.
    	switch (getStoreType()) {
    	case 1:
    		encoded = ByteCodec.toPem(encoded, "PRIVATE KEY");
    		break;
    	case 2:
    		encoded = ByteCodec.toPem(encoded, "PRIVATE KEY");
    		break;
    	case 3:
    		encoded = ByteCodec.toPem(encoded, "PRIVATE KEY");
    		break;
    	}

    	return ByteCodec.bytesToString(encoded);
    	}catch (Exception ex) {return null;}
    }
    /**
     * Any exception from getPrivateKey is treated as having no private key.
     */
    @Override
    public boolean hasPrivateKey(String alias){
    	try {
    	if (key == null) return false;
    	else return key.getPrivateKey() != null;
    	}catch (Exception ex) {return false;}

    }
    @Override
    public String getKeyName(String alias){
    	return "";
    }
    /**
     * Returns -1 for certificates without a key, 0 for an empty store, and otherwise the key type,
     * which getPublicKeyPem maps from 1, 2 and 3 to RSA, DSA and ECC.
     */
    @Override
    public int getStoreType(){
        if (key == null)
            if(entries.size() > 0) return -1;
            else return 0;
        else return key.getKeyType();        		
    }

    /**
     * The chain starts at the last entry whose subject equals the alias exactly, or at the first
     * entry if none does. collectChain then appends issuers in order from leaf to root. An empty
     * store yields an empty array.
     */
    @Override
    public PemCertificate[] getCertificateChain(String alias) {

        Vector chain = new Vector();
        CertificateHolder current = null;

        for (int i = 0; i < entries.size(); i++) {
            CertificateEntry entry = (CertificateEntry)entries.get(i);
            if (entry.subject.equals(alias))
                current = entry.certificate;
        }

        if (current == null &&
            entries.size() > 0)
            current = ((CertificateEntry)entries.get(0)).certificate;

        if (current != null) {
            chain.add(new PemCertificate(
                ByteCodec.toPem(getCertificateBytes(current), "CERTIFICATE")));
            collectChain(current, chain);
        }

        return (PemCertificate[])
            chain.toArray(new PemCertificate[0]);
    }

    /**
     * Recursively appends the verified issuer of current. The recursion stops at a self-signed
     * certificate (subject equal to issuer) or when no entry with a matching subject passes
     * signature verification. The first verified candidate is taken.
     */
    private void collectChain(CertificateHolder current, Vector chain) {

        String subj1 = getSubjectName(current);
        String subj2 = getIssuerName(current);
        if (subj1.equals(subj2)) {
            return;
        }

        for (int i = 0; i < entries.size(); i++) {
            CertificateEntry entry = (CertificateEntry)entries.get(i);
            subj1 = getIssuerName(current);
            subj2 = getSubjectName(entry.certificate);
            if (subj1.equals(subj2)) {
                PemCertificate parent = new PemCertificate(
                    ByteCodec.toPem(getCertificateBytes(entry.certificate), "CERTIFICATE"));
                // A CryptoException during verification is ignored, and the loop goes on to the
                // next entry with the same subject.
                try {
                    if (
                        CryptoUtil.verifySignature(current.cert, parent)) {
                        chain.add(parent);
                        collectChain(entry.certificate, chain);
                        return;
                    }
                } catch (CryptoException cex) {
                }
            }
        }
    }

    /**
     * Reports every entry, generated ones included, as PEM with its subject, issuer and serial.
     * The last argument is always false.
     */
    @Override
    public void listEntries(EntryListener listener) throws Exception {

        for (int i = 0; i < entries.size(); i++) {
            byte[] encoded = getCertificateBytes(((CertificateEntry)entries.get(i)).certificate);

            listener.onEntry(ByteCodec.toPem(encoded, "CERTIFICATE"),
                getSubjectName(((CertificateEntry)entries.get(i)).certificate),
                getIssuerName(((CertificateEntry)entries.get(i)).certificate),
                getSerialHex(((CertificateEntry)entries.get(i)).certificate),
                    false);
        }
    }
    
    /**
     * Converts each PEM certificate in the chain back to an X509Certificate, keeping the
     * leaf-to-root order.
     */
    @Override
    public Certificate[] getCertificates(String alias) {
        PemCertificate[] chain = getCertificateChain(alias);
        Certificate[] certificates = new Certificate[chain.length];
        for (int i=0; i < chain.length; i++)
            certificates[i] = CryptoUtil.toX509Certificate(
                chain[i].getBytes());

        return certificates;
    }
    
    /**
     * This store is read-only. This method and the other write methods below all throw with code
     * 702.
     */
    @Override
    public void addKeyEntry(String alias, Certificate certificate, PrivateKey key,
        String password, Certificate[] chain) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public void addEntry(String alias, int entryType,
        int keyLength, int usage, PemCertificate issuer,
        XmlEvent details, Vector ciphers,
        String password, int iterations, String hashAlgorithm) {
        throw new StoreException(702, "Functionality not available");
    }
    
    @Override
    public byte[] getKeyBytes(String alias) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public void storeKey(String storeAlias, String opensshAlias, String password,
        int format) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public void storeKeyBytes(byte[] key, String storeAlias, String opensshAlias,
        int format) {
        throw new StoreException(702, "Functionality not available");
    }
    @Override
    public void insertEntry(String alias, int entrySize,
        int quota, int flags, PemCertificate issuer,
        XmlEvent details, Vector keyInfo,
        String password, int storageSize, String info) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public String createAlias(byte[] certificate, long serialNumber,
        int days, int format, String subject) {
        throw new StoreException(702, "Functionality not available");
    }
    
    /**
     * Parses whatever the last findEntry call left in lookupData. If no lookup has run, or the
     * event had no data, it returns null.
     */
    @Override
    public X509Certificate getCertificate() {
        if (lookupData != null && lookupData.length > 0)
            return CryptoUtil.toX509Certificate(
                this.lookupData);
        return null;
    }

    @Override
    public void setCertificate(X509Certificate cert) {
        throw new StoreException(702, "Functionality not available");
    }
	
	
}
