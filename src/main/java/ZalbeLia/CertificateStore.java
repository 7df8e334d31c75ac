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
    protected StoredKey kp = null;
    protected String alias = "";
    protected String password = "";
    protected Vector entries = new Vector();
    protected String c_alias = "";
    protected int type = 0;
    protected byte[] cdata = EMPTY_BYTES;
	protected byte[] pdata = EMPTY_BYTES;
	protected byte[] kdata = EMPTY_BYTES;
    protected String sdata = null;
    public static final String OPENSSH_MAGIC = "openssh-key-v1";
    protected CertificateStore() {
        super(new Object());
    }
    
    public void setAlias(String _alias)
    {
        // "*" is stored as an empty alias.
        alias = ByteCodec.normalize(_alias);
        if (alias.equals("*"))
            alias = "";
    }
    
    @Override
    public void load(int storeType,byte[] data,String pass)
    {
        password = pass;
        type = storeType;
        loadEntries(storeType,data);
    }
    @Override
    public void reset() {
    	sdata = null;
    }
    private void loadEntries(int storeType,byte[] data) {
        String str = ByteCodec.toText(data);

        // These store types carry their contents as base64 text. The text is decoded once here and
        // the original text is kept in sdata.
        if (storeType == 6 || storeType == 8 || storeType == 13
                || storeType == 14 || storeType == 16) {
        	sdata = str;
            data = CryptoUtil.decodeBase64Text(str);
            str = ByteCodec.bytesToString(data);
        }

        if (ByteCodec.isBlank(str))
            return;

        PatternMatch parser = null;

        // Remembered so the self-signed fallback at the end can tell whether this load added any
        // certificate.
        int sizeBefore = entries.size();
        parser = CryptoUtil.pemPattern.match(str);
        if (!parser.found()) {
            // Without PEM armour the bytes are treated by store type: a bare base64 certificate,
            // an SSH2 public key, a PPK file or XML key values. Any other type is rejected.
            if (storeType == 8 || storeType == 9) {
                try {
                    CertificateEntry info = new CertificateEntry();
                    info.certificate = wrapCertificate(CryptoUtil.decodeBase64(data));
                    info.subject = getSubjectName(info.certificate);
                    entries.add(info);
                } catch (StoreException wex) {
                    throw new StoreException(wex, 271,"Invalid certificate.");
                }
            } else if (storeType == 13 || storeType == 10) {
                parser = CryptoUtil.ssh2PublicPattern.match(str);
                // Only the base64 body captured by the SSH2 public key pattern is kept. Without a
                // match the whole input is passed on as it is.
                if (parser.found())
                    data = ByteCodec.fromText(parser.group(6));
                this.kdata = data;
                this.kp = parseKeyBytes(data, "", "", "PUBLIC", "SSH2 PUBLIC", alias);

            } else if (storeType == 14 || storeType == 15) {
                
                parser = CryptoUtil.ppkPattern.match(str);
                if (!parser.found()) {
                    throw new StoreException(271,"Cannot open certificate store: PPK encoding method is unknown.");
                }
                kp = parseSshPublicKey(parser,password, alias);
                
            } else if (storeType == 16 || storeType == 17) {

                if (str.indexOf("DSAKeyValue") < 0
                        && str.indexOf("RSAKeyValue") < 0
                        && str.indexOf("X509Data") < 0)
                    throw new StoreException(271,"Cannot open certificate store: XML encoding method is unknown.");

                InfoParser sp = new InfoParser(null, new Object());
                sp.setLenient(true);
                sp.setBuildTree(true);
                sp.parse(str);
                Vector ekeys = new Vector();
                collectXmlKeys(sp.root, alias, entries, ekeys);
                // XML that contains the marker names but yields neither a certificate nor a key is
                // rejected.
                if (entries.size() <= 0 && ekeys.size() <= 0) {
                    throw new StoreException(271,"Cannot open certificate store: XML encoding method is unknown.");
                }
                // Only the first XML key is kept; later ones are collected but ignored.
                if (ekeys.size() > 0) {
                    kp = (StoredKey) ekeys.get(0);
                }
            } else if (storeType == 7 || storeType == 6) {
                
                try {
                    CertificateEntry info = new CertificateEntry();
                    info.certificate = wrapCertificate(CryptoUtil.decodeBase64(data));
                    info.subject = getSubjectName(info.certificate);
                    entries.add(info);
                } catch (StoreException sex) {
                    throw new StoreException(271,"Cannot open certificate store: could not read store data.");
                }
            } else {
                throw new StoreException(271,"Cannot open certificate store: could not read store data.");
            }
        } else {
            do {
                String head = parser.group(0);
                String text = parser.group(3);
                String label = parser.group(5);
                String info = parser.group(7);
                String headers = parser.group(8);
                String details = parser.group(9);

                // A PEM block with no type word: plain certificate types fail, and the SSH2 types
                // build the label from the captured text. The PRIVATE or PUBLIC choice then
                // depends only on whether a password was given.
                if (text == null || text.length() == 0) {
                    switch (storeType) {
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            throw new StoreException(271,"Cannot open certificate store: public key encoding method is unknown.");

                        case 10:
                        case 13:
                            label = "SSH2 " + info;
                            break;
                    }

                    if (password != null && password.length() > 0)
                        info = "PRIVATE";
                    else
                        info = "PUBLIC";
                }

                if (text != null && text.equalsIgnoreCase("CERTIFICATE")) {
                    CertificateEntry entry = new CertificateEntry();
                    entry.certificate = wrapCertificate(
                            CryptoUtil.decodeBase64(ByteCodec.stringToBytes(details)));
                    entry.subject = getSubjectName(entry.certificate);
                    entries.add(entry);
                } else {
                    // The raw PEM text of a public key is kept for the fingerprints that findEntry
                    // computes from kdata.
                    if (ByteCodec.equalsIgnoreCase(info, "PUBLIC")) {
                        kdata = ByteCodec.stringToBytes(head);
                    }
                    // Each key block overwrites kp, so only the last key in the input is kept.
                    kp = parseKey(
                            details, password, headers, info, label, alias);
                }
            } while (parser.next());
        }

        // A key without a certificate gets a generated self-signed one.
        if (entries.size() == sizeBefore && kp != null && kp.getPrivateKey() != null) {
            CertificateEntry generatedEntry = new CertificateEntry();
            generatedEntry.certificate = wrapKeyPair(kp);
            byte[] p8b = getCertificateBytes(generatedEntry.certificate);

            // The return value is discarded; this call has no effect on the entry.
            ByteCodec.encodeBase64(p8b);

            generatedEntry.subject = getSubjectName(generatedEntry.certificate);
            generatedEntry.generated = true;
            entries.add(generatedEntry);
        }
    }
    private static CertificateHolder wrapKeyPair(StoredKey kp) {

        CertificateHolder certificate = new CertificateHolder();
        try {
            // The key pair is built by key type: 2 is DSA, 3 is EC, and any other type is treated
            // as RSA.
            int key_size = 1;
            Object kp1 = null;
            if (kp.getKeyType() == 2) {
                kp1 = CryptoUtil.createDsaKeyPair((DSAPrivateKey) kp.getPrivateKey(),
                        (DSAPublicKey) kp.getPublicKey());
            } else if( kp.getKeyType() == 3){
                kp1 = CryptoUtil.createEcKeyPair((ECPrivateKey) kp.getPrivateKey(),
                        (ECPublicKey) kp.getPublicKey());
            }else{
                kp1 = CryptoUtil.createRsaKeyPair((RSAPrivateKey) kp.getPrivateKey(),
                                (RSAPublicKey) kp.getPublicKey());
            }
                    // The subject gets a unique id so repeated loads produce different names. The
                    // certificate is valid for 365 days and signed with SHA1.
                    certificate.cert = CryptoUtil.createSelfSignedCertificate(kp1, "CN=pem_key_" +
                    ByteCodec.uniqueId(), key_size, 0, 365,
                    null, null, "SHA1");

        } catch (CryptoException cex) {
            throw new StoreException(cex);
        }

        return certificate;
    }
    
    private static CertificateHolder wrapCertificate(byte [] cdata) {
        CertificateHolder c = new CertificateHolder();
        c.load(cdata);
        return c;
    }

    /**
     * Recursive walk of the XML tree. X509Data, RSAKeyValue and DSAKeyValue elements are handled
     * in place and are not searched further down; all other elements are searched recursively.
     */
    private static void collectXmlKeys(Node parent,
            String alias, Vector certs, Vector keys) {
        if (parent == null)
            return;

        Node child = null;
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
            RsaKeyParams rpk = new RsaKeyParams();
            for (int i = 0; i < parent.getNodeCount(); i++) {
                child = parent.getAt(i);
                if (child.nameMatches("Modulus"))
                    rpk.modulus = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Exponent"))
                    rpk.publicExponent = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("D"))
                    rpk.privateExponent = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("P"))
                    rpk.p = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Q"))
                    rpk.q = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("InverseQ"))
                    rpk.inverseQ = ByteCodec.decodeBase64(child.getText());
            }
            // A key entry is added even when the private fields are missing from the XML.
            keys.add(new RsaPrivateKeyEntry(
                rpk, alias));
        } else if (parent.nameMatches("DSAKeyValue")) {
            DsaParameters ddk = new DsaParameters();
            for (int i = 0; i < parent.getNodeCount(); i++) {
                child = parent.getAt(i);
                if (child.nameMatches("P"))
                    ddk.prime = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Q"))
                    ddk.subgroupOrder = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("G"))
                    ddk.generator = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("Y"))
                    ddk.publicValue = ByteCodec.decodeBase64(child.getText());
                else if (child.nameMatches("X"))
                    ddk.privateValue = ByteCodec.decodeBase64(child.getText());
            }
            keys.add(new DsaPrivateKeyEntry(
                ddk, alias));
        } else {
            for (int i = 0; i < parent.getNodeCount(); i++)
                collectXmlKeys(parent.getAt(i),
                    alias, certs, keys);
        }
    }

    private static StoredKey parseSshPublicKey(PatternMatch parser, String password,
        String alias) {

        String tail = null;
        String info = parser.group(3);
        String pkb = parser.group(6);
        tail = parser.group(8);

        String ptype = "";
        StoredKey ret_kp = null;
        // The private part (group 8) is decrypted with the password and the encryption name from
        // group 3. The public blob (group 6) is read without decryption.
        IntegerCodec codec = new IntegerCodec(
            CryptoUtil.decryptPpk(CryptoUtil.decodeBase64(ByteCodec.stringToBytes(tail)),
            password, info));

        IntegerCodec codec1 = new IntegerCodec(
            CryptoUtil.decodeBase64(ByteCodec.stringToBytes(pkb)));

        try {
            // The first string in the public blob names the algorithm. Only ssh-rsa and ssh-dss
            // are accepted for PPK.
            ptype = codec1.readString();

        } catch (StoreException wex) {
            throw new StoreException(wex, 271,"Cannot open certificate store: unknown key structure." +
                " Please verify that the PEM data is correctly encoded.");
        }
        if (ptype.equalsIgnoreCase("ssh-rsa")) {
            ret_kp = new PuttyRsaKey(codec1, codec,
                alias);
        } else if (ptype.equalsIgnoreCase("ssh-dss")) {
            ret_kp = new PuttyDsaKey(codec1, codec,
                alias);
        } else {
            throw new StoreException(271, "Cannot open certificate store: unrecognized SSH public key algorithm.");
        }

        return ret_kp;
    }
    
    private static StoredKey parseKey(String cdata,
        String password, String headers, String info, String head, String alias) {
        return parseKeyBytes(ByteCodec.stringToBytes(cdata), password, headers, info, head, alias);
    }

    private static StoredKey parseKeyBytes(byte[] cdata,
        String password, String headers, String info, String head, String alias) {
        byte[] iv = null;
        String algorithm = null;
        // Any block labelled PRIVATE goes down the private path. loadEntries also sets PRIVATE for
        // unlabelled blocks whenever a password is given.
        boolean encrypted = (info != null &&
            info.equalsIgnoreCase("PRIVATE")) ? true : false;

        PatternMatch cparser = null;

        StoredKey ret_kp = null;
        if (headers != null && headers.length() > 0) {
            cparser = CryptoUtil.pemHeaderPattern.match(headers);
            if (cparser.found()) {
                do {
                    String key = cparser.group(1);
                    String val = cparser.group(2);
                    if (val == null || val.length() <= 0)
                        continue;

                    val = val.trim();
                    if (key.equalsIgnoreCase("DEK-Info")) {
                        // DEK-Info has the form "algorithm,hex-iv". A value with no comma makes
                        // tokens[1] fail.
                        String[] tokens = ByteCodec.split(val, ",", true);
                        algorithm = tokens[0];
                        iv = ByteCodec.decodeHex(8,
                            ByteCodec.stringToBytes(tokens[1]));
                    }
                } while (cparser.next());
            }
        }

        byte[] raw_data = CryptoUtil.decodeBase64(cdata);

        if (head.equalsIgnoreCase("SSH2 ENCRYPTED PRIVATE")) {

            IntegerCodec codec = new IntegerCodec(raw_data);

            // The first int must equal this fixed header value before anything else is read.
            if (codec.readInt() != 1064303083) {
                String msg = "Cannot open certificate store: invalid header in \"" +
                    head + "\" data.";
                throw new StoreException(271, msg);
            }

            // This int is skipped. op1 names the key algorithm and op2 the cipher passed to
            // decryptPem.
            codec.readInt();
            String op1 = codec.readString();
            String op2 = codec.readString();

            byte[] keys = CryptoUtil.decryptPem(codec.readBytes(),
                password, op2, null, true);

            op1 = op1.toLowerCase();
            // Prefix matches on the lower-cased algorithm string choose the key class. An
            // unmatched prefix leaves ret_kp null, which triggers the error at the end.
            if (op1.startsWith("if-modn{sign{rsa")) {
                ret_kp = new Ssh2RsaPrivateKey(keys, alias);
            } else if (op1.startsWith("dl-modp{sign{dsa")) {
                ret_kp = new Ssh2DsaPrivateKey(keys, alias);
            } else if (op1.startsWith("ec-modp")){
            	ret_kp = new Ssh2EcPrivateKey(keys, alias);
            }

        } else if (head.equalsIgnoreCase("SSH2 PUBLIC")) {

            IntegerCodec codec = new IntegerCodec(raw_data);

            String ptype = "";
            try {
                ptype = codec.readString();
            } catch (StoreException wex) {
                throw new StoreException(wex, 271,"Cannot open certificate store: unknown key structure." +
                    " Please verify that the PEM data is correctly encoded.");
            }
            if (ptype.equalsIgnoreCase("ssh-rsa")) {
                ret_kp = new SshRsaPublicKey(codec, alias);
            } else if (ptype.equalsIgnoreCase("ssh-dss")) {
                ret_kp = new SshDsaPublicKey(codec, alias);
            } else if(ptype.startsWith("ecdsa-sha2-")){
            	ret_kp = new SshEcdsaPublicKey(codec, alias);
            }
            else {
                throw new StoreException(271, "Cannot open certificate store: unrecognized SSH public key algorithm.");
            }

        } else if (encrypted) {
            // PKCS#8 is used only when no DEK-Info header was found. A DEK-Info header sends even
            // a "PRIVATE" block to the legacy decrypt path.
            if (algorithm == null && iv == null && (head.equalsIgnoreCase("ENCRYPTED PRIVATE") ||
            		head.equalsIgnoreCase("PRIVATE"))) {
                ret_kp = parsePkcs8PrivateKey(raw_data, false,
                    head.equalsIgnoreCase("ENCRYPTED PRIVATE"), password, alias);
            } else if (head.equalsIgnoreCase("OPENSSH PRIVATE")) {
                ret_kp = parseOpenSshPrivateKey(raw_data, password, alias);
            } else {
                byte[] keys = CryptoUtil.decryptPem(raw_data,
                    password, algorithm, iv, false);

                if (head.equalsIgnoreCase("RSA PRIVATE"))
                    ret_kp = new RsaPrivateKeyData(keys, alias);
                else if (head.equalsIgnoreCase("DSA PRIVATE"))
                    ret_kp = new DsaPrivateKeyData(keys, alias);
                else if (head.equalsIgnoreCase("EC PRIVATE"))
                    ret_kp = new EcPrivateKeyData(keys, alias);
            }
        } else {
            if (head.equalsIgnoreCase("RSA PUBLIC"))
                ret_kp = new RsaPublicKeyData(raw_data, alias);
            else if (head.equalsIgnoreCase("DSA PUBLIC"))
                ret_kp = new DsaPublicKeyData(raw_data, alias);
            else if (head.equalsIgnoreCase("EC PUBLIC"))
                ret_kp = new EcPublicKeyData(raw_data, alias);
            else if (head.equalsIgnoreCase("PUBLIC"))
                ret_kp = parsePkcs8PublicKey(raw_data, alias);

        }

        // Every path that finds no matching label ends here, public data included, even though the
        // message mentions the private key.
        if (ret_kp == null)
            throw new StoreException(271,"Cannot open certificate store: the private key format is unknown.");

        return ret_kp;
    }

    static void deriveBcryptKey(String pass,
    	    String algo, byte[] salt, int rounds,
    	    byte[] key, byte[] iv) throws CryptoException {
    	// For any kdf other than "bcrypt", nothing is derived and key and iv are left untouched.
    	if (ByteCodec.equalsIgnoreCase(algo,"bcrypt")){
    		byte[] out = new byte[48];
    		int bytes = out.length;
    		int bcryptHashOutSize = 32;

    		/* Output bytes are spread over the hash blocks with this stride. */
    		int stride = (bytes + bcryptHashOutSize - 1) / bcryptHashOutSize;
    		int amt = (bytes + stride - 1) / stride;

    		int tmp_rounds = rounds;

    		byte[] countsalt = new byte[salt.length + 4];
    		ByteArrays.copy(salt, 0, countsalt, 0, salt.length);

    		byte[] tmpout = new byte[bcryptHashOutSize];
    		byte[] out_local = new byte[bcryptHashOutSize];

    		int origin = 1;
    		HashFunction sha2 = RandomBytes.createDigest("sha512");
    		sha2.reset();
    		byte[] pass_bytes = ByteCodec.stringToBytes(pass);
    		sha2.update(pass_bytes, 0, pass_bytes.length);

    		// The password enters every bcrypt call as its SHA-512 digest, not as raw bytes.
    		pass_bytes = RandomBytes.digest(sha2);
    		while (bytes > 0) {
    			int i;
    			int consumed;

    			// Appends origin as a 4-byte big-endian counter after the salt, so each output
    			// block hashes a different salt.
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
    			// The first iteration ran above, so rounds counts the total. A rounds value of 0
    			// or 1 gives a single bcrypt hash per block.
    			for (i = 1; i < tmp_rounds; i++) {
    				sha2.reset();
    				sha2.update(out_local, 0, out_local.length);
    				salt_bytes = RandomBytes.digest(sha2);
    				BcryptHash.hash(pass_bytes, salt_bytes, out_local);
    				// XOR-accumulates each iteration into tmpout. out_local holds only the latest
    				// hash, which is the salt source for the next iteration.
    				for (int j = 0; j < bcryptHashOutSize; j++)
    					tmpout[j] ^= out_local[j];

    			}

    			/*
    			 * pbkdf2 deviation: output the key material non-linearly.
    			 */
    			consumed = amt;
    			// amt is clamped only after consumed is set. The clamp affects the copy loop; the
    			// break below can still lower consumed.
    			if (amt > bytes)
    				amt = bytes;

    			for (i = 0; i < amt; i++) {
    				// Block number origin fills every stride-th slot, starting at origin - 1. With
    				// stride 2, block 1 writes indices 0, 2, ..., 46 and block 2 writes 1, 3, ...,
    				// 47, so the two blocks interleave rather than being placed one after the
    				// other.
    				int dest = i * stride + (origin - 1);
    				// Stops the last block from writing past the end of out. Only the slots it
    				// actually filled are counted as consumed.
    				if (dest >= out.length) {
    					consumed = i;
    					break;
    				}
    				out[dest] = tmpout[i];
    			}
    			bytes -= consumed;
    			origin++;
    		}
    		// key takes out[0..key.length) and iv starts at offset 32. With the 32-byte key and
    		// 16-byte iv used by the OpenSSH parser, the 48 bytes are fully used with no overlap.
    		System.arraycopy(out, 0, key, 0, key.length);
    		System.arraycopy(out, 32, iv, 0, iv.length);
    	}
    }

    private static StoredKey parseOpenSshPrivateKey(byte[] cdata, String password, String alias) {
        StoredKey ret_kp = null;
        try {
            int rounds = 0;
            byte[] salt = new byte[0];
            byte[] key = new byte[32], iv = new byte[16];
            IntegerCodec codec = new IntegerCodec(cdata);

            // The magic is read as a NUL-terminated C string, unlike the length-prefixed strings
            // that follow.
            String type = codec.readCString();
            if (!type.equalsIgnoreCase(OPENSSH_MAGIC))
                throw new StoreException("Error decoding MAGIC.");

            // This is the cipher name. It is skipped; when the kdf is bcrypt, decryption further
            // down always uses AES with the derived 32-byte key and 16-byte iv.
            codec.readString();
            String kdfName = codec.readString();
            // With kdf "none", the kdf options field is an empty string. Otherwise it is a
            // length-prefixed block holding the salt and the round count.
            if (kdfName.equalsIgnoreCase("none")) {
                codec.readString();
            } else {
                codec.readInt();
                salt = codec.readBytes();
                rounds = codec.readInt();
            }

            // The key count and the length of the public key blob. They are read only to move past
            // them.
            codec.readInt();
            codec.readInt();

            deriveBcryptKey(password, kdfName, salt, rounds, key, iv);

            // Skips the public key fields in the unencrypted section. The number of fields read
            // per type must match the layout, or every later read is misaligned.
            type = codec.readString();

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

            // Byte length of the private section. It is decrypted in one piece, so it must be a
            // whole number of AES blocks for the cipher mode chosen below.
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

                CipherEngine dec_ctx = cipher.newDecryptor(key, iv);
                byte[] data = codec.readRaw(len);
                byte[] dec_data = dec_ctx.process(data, 0, len);
                // The codec is refilled with the plaintext so the reads below work the same
                // whether or not the key was encrypted.
                codec.clear();
                codec.write(dec_data, 0, dec_data.length);
            }

            // check integers
            codec.readInt();
            codec.readInt();

            type = codec.readString();

            if (type.equalsIgnoreCase("ssh-rsa")) {
                RsaKeyParams rpk = new RsaKeyParams();
                rpk.modulus = codec.readBytes();
                rpk.publicExponent = codec.readBytes();
                rpk.privateExponent = codec.readBytes();
                // In this layout the CRT coefficient (iqmp) comes before p and q, so the read
                // order must stay as is.
                rpk.inverseQ = codec.readBytes();
                rpk.p = codec.readBytes();
                rpk.q = codec.readBytes();

                ret_kp = new RsaPrivateKeyEntry(rpk, alias);
            } else if (type.equalsIgnoreCase("ssh-dss")) {
                DsaParameters ddk = new DsaParameters();
                ddk.prime = codec.readBytes();
                ddk.subgroupOrder = codec.readBytes();
                ddk.generator = codec.readBytes();
                ddk.publicValue = codec.readBytes();
                ddk.privateValue = codec.readBytes();

                ret_kp = new DsaPrivateKeyEntry(ddk, alias);
            } else if (type.equalsIgnoreCase("ecdsa-sha2-nistp256")) {

                String curveName = codec.readString();

                String standardAlias = EcCurves.standardName(curveName);

                java.security.spec.ECPoint q = EcCurves.decodePoint(codec.readBytes(), standardAlias);

                BigInteger d = new BigInteger(1, codec.readBytes());

                ret_kp = new EcPrivateKeyEntry(standardAlias, q, d, alias);
            } else if (type.equalsIgnoreCase("ssh-ed25519")) {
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

        return ret_kp;
    }

    private static StoredKey parsePkcs8PrivateKey(byte[] data, boolean decode, boolean encrypted,
        String password, String alias) {

        byte[] key = null, decrypted = null;

        try {
            if (decode)
                data = CryptoUtil.decodeBase64(data);

            if (encrypted) {
                Asn1Node encryptedInfo =
                    new Asn1Node(data);

                // Fixed child paths into EncryptedPrivateKeyInfo: algorithm params hold the PBES2
                // kdf (salt and iteration count) and the encryption scheme (OID and IV). Any other
                // structure throws and is wrapped below.
                byte[] salt = encryptedInfo.child(0).getBytesAt(1);

                String pkcs5_oid = encryptedInfo.child(0).child(0).getOid();
                String kdf_oid = encryptedInfo.child(0).child(0).child(1).child(0).getOid();
                Asn1Node kdf = encryptedInfo.child(0).child(0).child(1).child(0).child(1);
                byte[] kdf_salt = kdf.getOctets();
                int iter_count = kdf.getInteger();

                Asn1Node ctrl_algo = encryptedInfo.child(0).child(0).child(1).child(1);
                String ctrl_oid = ctrl_algo.getOid();
                byte[] ctrl_iv = ctrl_algo.getOctets();

                // Only PBES2 with PBKDF2 is accepted, together with the DES-EDE3-CBC OID that the
                // next check requires.
                if (!kdf_oid.equals("1.2.840.113549.1.5.12") ||
                    !pkcs5_oid.equals("1.2.840.113549.1.5.13")) {
                    throw new StoreException(271,"Failed to decode PKCS8 private key: " +
                        "we only support pkcs5PBKDF2 & pkcs5PBES2.");
                }

                if (!ctrl_oid.equals("1.2.840.113549.3.7")) {
                    throw new StoreException(271,"Failed to decode PKCS8 private key: " +
                        "we only support DES-EDE3-CBC encryption schema.");
                }

                decrypted = CryptoUtil.decryptPbes2(salt, password, "DES-EDE3-CBC",
                    kdf_salt, false, "hmacsha1", iter_count, ctrl_iv);
                data = decrypted;
            }

            Asn1Node keyInfo = new Asn1Node(data);
            keyInfo.decode();
            // The algorithm OID is read from child 1, which is the AlgorithmIdentifier position in
            // a PKCS#8 PrivateKeyInfo. The public key parser below reads it from child 0 instead.
            String keyAlgOid = keyInfo.child(1).getOid();
            StoredKey kp = null;
            if (keyAlgOid.equals("1.2.840.113549.1.1.1"))
                kp = new RsaPrivateKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10040.4.1"))
                kp = new DsaPrivateKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10045.2.1"))
                kp = new EcPkcs8PrivateKey(data, alias);
            else {
                throw new StoreException(271,"Cannot open certificate store: unknown algorithm OID: " +
                    keyAlgOid);
            }

            return kp;

        } catch (StoreException wex) {
            throw wex;
        } catch (Exception ex) {
            throw new StoreException(271,"Failed to decode PKCS8 private key: " +
                StoreException.describe(ex));
        }
    }

    private static StoredKey parsePkcs8PublicKey(byte[] data, String alias) {

        byte[] key = null, decrypted = null;

        try {
            Asn1Node subjectPkiInfo = new Asn1Node(data);
            subjectPkiInfo.decode();
            // In SubjectPublicKeyInfo the algorithm identifier is the first child.
            String keyAlgOid = subjectPkiInfo.child(0).getOid();
            StoredKey kp = null;
            if (keyAlgOid.equals("1.2.840.113549.1.1.1"))
                kp = new RsaPublicKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10040.4.1"))
                kp = new DsaPublicKeyData(data, alias);
            else if (keyAlgOid.equals("1.2.840.10045.2.1"))
                kp = new EcPublicKeyData(data, alias);
            else {
                throw new StoreException(271,"Cannot open certificate store: unknown algorithm OID: " +
                    keyAlgOid);
            }

            return kp;

        } catch (StoreException wex) {
            throw wex;
        } catch (Exception ex) {
            throw new StoreException(271,"Failed to decode public key: " +
                StoreException.describe(ex));
        }
    }

    
    @Override
    public XmlEvent lookup(String issuerName, String serialNumber) {
        return findEntry(issuerName, serialNumber, "", null);
    }

    @Override
    public XmlEvent lookup(String alias, byte[] fingerprint) {
        return findEntry("", "", alias, fingerprint);
    }
    protected XmlEvent findEntry(String issuerName,
            String sHexSerialNum, String subjectName, byte[] cFingerprint) {
        CertificateEntry find = null;

        for (int i = 0; i < entries.size(); i++) {
            CertificateEntry entry = (CertificateEntry)entries.get(i);
            // When both issuer and serial are given, only that pair is compared. The serial
            // comparison ignores case and the last match in the list wins.
            if (issuerName.length() > 0 &&
                sHexSerialNum.length() > 0) {
                String msIssuerName = getIssuerName(entry.certificate);
                String msHexSerialNum = getSerialHex(entry.certificate);

                if (msIssuerName.equals(issuerName) &&
                    msHexSerialNum.toUpperCase().equals(sHexSerialNum.toUpperCase())) {
                    find = entry;
                }
            } else {
                String thisSubjectName = getSubjectName(entry.certificate);

                // Subject lookup priority: "*" or an exact match, compared raw or after
                // normalizing, stops the search at once. A substring match is kept only if nothing
                // matched earlier. A fingerprint match overrides either.
                if (subjectName.equals("*")) {
                    find = entry;
                    break;
                } else if (ByteCodec.equalsIgnoreCase(thisSubjectName, subjectName) ||
                    ByteCodec.equalsIgnoreCase(CryptoUtil.normalizeName(thisSubjectName), CryptoUtil.normalizeName(subjectName))) {
                    find = entry;
                    break;
                } else if (find == null &&
                    (thisSubjectName.toLowerCase().indexOf(subjectName.toLowerCase()) > -1 ||
                             CryptoUtil.normalizeName(thisSubjectName).toLowerCase()
                                .indexOf(CryptoUtil.normalizeName(subjectName.toLowerCase())) > -1)) {
                    find = entry;
                }
                if (ByteCodec.bytesEqual(cFingerprint,
                    getCertificateBytes(entry.certificate))) {
                    find = entry;
                }
            }
        }

        XmlEvent dve = new XmlEvent();
        // Raw key data from a public key load takes precedence over any certificate match, and no
        // "not found" error is raised in that case.
        if (kdata != null && kdata.length > 0) {
            dve.setData(kdata);
            if (kp.getKeyType() == 1)
                dve.setDoctype("RSA");
            else if (kp.getKeyType() == 2)
                dve.setDoctype("DSA");
            byte[] ssh_data = EMPTY_BYTES;
            // The fingerprints are computed over the decoded key: the PEM body when the data is
            // armoured, otherwise the base64-decoded bytes.
            if (!CryptoUtil.pemPattern.match(ByteCodec.asString(kdata)).found()) {
                ssh_data = CryptoUtil.decodeBase64(kdata);
            } else {
                ssh_data = CryptoUtil.decodePem(kdata);
            }
            dve.setDeclaration(CryptoUtil.fingerprint("MD5", ssh_data));
            dve.setComment(CryptoUtil.fingerprint("SHA1", ssh_data));
            dve.setTarget(CryptoUtil.fingerprint("SHA256", ssh_data));
            if (kp != null)
                dve.setData(kp.getKeyData());
        } else if (find != null) {
            c_alias = getSubjectName(find.certificate);
            byte[] p8b = getCertificateBytes(find.certificate);

            dve.setData(p8b);
            dve.setPrefix(getNotBefore(find.certificate));
            dve.setUri(getNotAfter(find.certificate));
            dve.setAttributes(getExtensions(find.certificate));

            dve.setEncoding(getIssuerName(find.certificate));
            dve.setVersion(find.subject);
            dve.setDoctype(getKeyAlgorithm(find.certificate));
            dve.setDepth(getKeySize(find.certificate));

            dve.setPublicId(getSerialHex(find.certificate));
            dve.setSystemId(getSignatureAlgorithm(find.certificate));
            dve.setEntity(c_alias);
            dve.setDeclaration(CryptoUtil.fingerprint("MD5", p8b));
            dve.setComment(CryptoUtil.fingerprint("SHA1", p8b));
            dve.setTarget(CryptoUtil.fingerprint("SHA256", p8b));
            dve.setText(getVersion(find.certificate));
            dve.setName(find.name);
            dve.setStandalone(find.generated);
        } else if (kp == null)
            throw new StoreException(272,"Cannot find specified certificate.");

        // Caches the returned data so getCertificate can build an X509Certificate from the last
        // lookup.
        cdata = dve.getData();
        
        return dve;
    }

	@Override
	public void setPath(String value) {
        throw new StoreException(702, "Not implemented.");
	}

	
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

    protected String getSerialHex(CertificateHolder certificate) {
        byte[] serial = certificate.cert.tbs.serialNumber.bytes;
        BigInteger b = new BigInteger(1, serial);
        String hex_serial = b.toString(16).toUpperCase();
        // Left-pads to two hex digits per serial byte so leading zero bytes survive. For example,
        // bytes 00 0A give "A", which is padded to "000A".
        for (int i = hex_serial.length(); i < serial.length * 2; i++)
            hex_serial = "0" + hex_serial;

        return hex_serial;

    }

    protected String getSignatureAlgorithm(CertificateHolder certificate) {
        return CryptoUtil.algorithmName(certificate.cert.signatureAlgorithm.algorithm.oid);
    }

    protected static String getSubjectName(CertificateHolder certificate) {
        return CryptoUtil.formatName(certificate.cert.tbs.subject.name);
    }

    protected String getVersion(CertificateHolder certificate) {
        String ret = "";
        // X.509 stores the version as zero-based: 0, 1 and 2 map to V1, V2 and V3. Any other value
        // gives an empty string.
        switch (((Asn1Integer)
            certificate.cert.tbs.version.content).value) {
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

    @Override
    public PrivateKey getPrivateKey(String alias, String password) {
        if (kp != null)
            return kp.getPrivateKey();

        return null;
    }
    
    @Override
    public PublicKey findPublicKey(String alias,byte[] fingerprint) {
        // A loaded key pair always wins over certificate lookup, whatever alias or fingerprint is
        // passed.
        if (kp != null)
            return kp.getPublicKey();
        CertificateEntry find = null;
        for (int i=0; i < entries.size(); i++) {
            CertificateEntry entry = (CertificateEntry)entries.get(i);
            if (alias.equals("*")) {
                find = entry;
            } else if (getSubjectName(entry.certificate).equals(alias)) {
                find = entry;
            } else if (find == null && getSubjectName(entry.certificate).indexOf(alias) > -1) {
                find = entry;
            }
            if (ByteCodec.bytesEqual(fingerprint,
                getCertificateBytes(entry.certificate))) {
                find = entry;
            }
        }
        if (find == null)
            return null;
        return getPublicKey(find.certificate);
    }

    protected PublicKey getPublicKey(CertificateHolder certificate) {

        if (certificate == null)
            return null;

        return CryptoUtil.toPublicKey(certificate.cert.tbs.publicKeyInfo);
    }
    
    @Override
    public String getPublicKeyPem(String alias,byte[] fingerprint) {
    	CertificateEntry find = null;
    	for (int i=0; i < entries.size(); i++) {
    		CertificateEntry entry = (CertificateEntry)entries.get(i);
    		if (alias.equals("*")) {
    			find = entry;
    		} else if (getSubjectName(entry.certificate).equals(alias)) {
    			find = entry;
    		} else if (find == null && getSubjectName(entry.certificate).indexOf(alias) > -1) {
    			find = entry;
    		}
    		if (ByteCodec.bytesEqual(fingerprint,
    				getCertificateBytes(entry.certificate))) {
    			find = entry;
    		}
    	}
    	byte[] p8b = EMPTY_BYTES;
    	PublicKey pk = null;
    	String key_format = "";
    	// A matching certificate is preferred over the loaded key pair. Key types 1, 2 and 3 map
    	// to RSA, DSA and ECC.
    	if (find != null && find.certificate != null) {
        	pk = getPublicKey(find.certificate);
        	key_format = getKeyAlgorithm(find.certificate);
    	} else if (kp != null) {
    		pk = kp.getPublicKey();
            if (kp.getKeyType() == 1) {
                key_format = "RSA";
            } else if (kp.getKeyType() == 2) {
                key_format = "DSA";
            } else if (kp.getKeyType() == 3) {
                key_format = "ECC";
            }
    	}
    	if (pk != null) p8b = pk.getEncoded();

    	// The encoding is a SubjectPublicKeyInfo, so RSA, DSA and ECC keys are armoured as PUBLIC KEY.
    	// Any other algorithm name returns the DER encoding converted straight to a string,
    	// without PEM armour.
    	if (key_format.equals("RSA")) {
    		p8b = ByteCodec.toPem(p8b, "PUBLIC KEY");
    	} else if (key_format.equals("DSA")) {
    		p8b = ByteCodec.toPem(p8b, "PUBLIC KEY");
    	} else if (key_format.equals("ECC")) {
    		p8b = ByteCodec.toPem(p8b, "PUBLIC KEY");
    	}

    	return ByteCodec.bytesToString(p8b);
    }
    
    
    @Override
    public String getPrivateKeyPem(String alias,String stpwd){
    	try {
       	if (kp == null) return null;
    	PrivateKey pk = kp.getPrivateKey();
    	byte[] p8b = EMPTY_BYTES;
    	if (pk != null) {
    		p8b = pk.getEncoded();
    	}

    	// The store type here is the key type; the PKCS#8 encoding of an RSA, DSA or EC key (1, 2
    	// and 3) is armoured as PRIVATE KEY. Other values return the unarmoured encoding.
    	switch (getStoreType()) {
    	case 1:
    		p8b = ByteCodec.toPem(p8b, "PRIVATE KEY");
    		break;
    	case 2:
    		p8b = ByteCodec.toPem(p8b, "PRIVATE KEY");
    		break;
    	case 3:
    		p8b = ByteCodec.toPem(p8b, "PRIVATE KEY");
    		break;
    	}

    	return ByteCodec.bytesToString(p8b);
    	}catch (Exception ex) {return null;}
    }
    @Override
    public boolean hasPrivateKey(String alias){
    	try {
    	if (kp == null) return false;
    	else return kp.getPrivateKey() != null;
    	}catch (Exception ex) {return false;}

    }
    @Override
    public String getKeyName(String alias){
    	String key_format = "";
    	return key_format;
    }
    @Override
    public int getStoreType(){
        // Returns 0 when the store is empty, -1 when it holds only certificates, and the key type
        // when a key pair is loaded.
        if (kp == null)
            if(entries.size() > 0) return -1;
            else return 0;
        else return kp.getKeyType();        		
    }

    @Override
    public PemCertificate[] getCertificateChain(String alias) {

        Vector chain = new Vector();
        CertificateHolder current_certificate = null;

        for (int i = 0; i < entries.size(); i++) {
            CertificateEntry entry = (CertificateEntry)entries.get(i);
            // The last entry whose subject matches exactly is used. If none matches, the first
            // entry starts the chain.
            if (entry.subject.equals(alias))
                current_certificate = entry.certificate;
        }

        if (current_certificate == null &&
            entries.size() > 0)
            current_certificate = ((CertificateEntry)entries.get(0)).certificate;

        if (current_certificate != null) {
            chain.add(new PemCertificate(
                ByteCodec.toPem(getCertificateBytes(current_certificate), "CERTIFICATE")));
            collectChain(current_certificate, chain);
        }

        return (PemCertificate[])
            chain.toArray(new PemCertificate[0]);
    }

    private void collectChain(CertificateHolder current, Vector chain) {

        String subj1 = getSubjectName(current);
        String subj2 = getIssuerName(current);
        // A self-issued certificate ends the chain.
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
                try {
                    // A parent is accepted only if it verifies the current certificate's
                    // signature. A verification error just moves on to the next candidate with the
                    // same subject.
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

    @Override
    public void listEntries(EntryListener ler) throws Exception {

        for (int i = 0; i < entries.size(); i++) {
            byte[] cdata = getCertificateBytes(((CertificateEntry)entries.get(i)).certificate);

            ler.onEntry(ByteCodec.toPem(cdata, "CERTIFICATE"),
                getSubjectName(((CertificateEntry)entries.get(i)).certificate),
                getIssuerName(((CertificateEntry)entries.get(i)).certificate),
                getSerialHex(((CertificateEntry)entries.get(i)).certificate),
                    false);
        }
    }
    
    @Override
    public Certificate[] getCertificates(String alias) {
        PemCertificate[] certs = getCertificateChain(alias);
        Certificate[] ret_certs = new Certificate[certs.length];
        for (int i=0; i < certs.length; i++)
            ret_certs[i] = CryptoUtil.toX509Certificate(
                certs[i].getBytes());

        return ret_certs;
    }
    
    @Override
    public void addKeyEntry(String alias, Certificate crt, PrivateKey pk,
        String password, Certificate[] certs) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public void addEntry(String alias, int entryType,
        int keyLength, int usage, PemCertificate issuerCert,
        XmlEvent dve, Vector vSymCiphers,
        String password, int iterations, String hashAlg) {
        throw new StoreException(702, "Functionality not available");
    }
    
    @Override
    public byte[] getKeyBytes(String alias) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public void storeKey(String store_alias, String openssh_alias, String password,
        int format) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public void storeKeyBytes(byte[] key, String store_alias, String openssh_alias,
        int format) {
        throw new StoreException(702, "Functionality not available");
    }
    @Override
    public void insertEntry(String alias, int entry_size,
        int quota, int flags, PemCertificate certAlias,
        XmlEvent dve, Vector keyInfo,
        String password, int storageSize, String info) {
        throw new StoreException(702, "Functionality not available");
    }

    @Override
    public String createAlias(byte[] certificate, long serialNumber,
        int days, int format, String subject) {
        throw new StoreException(702, "Functionality not available");
    }
    
    @Override
    public X509Certificate getCertificate() {
        if (cdata != null && cdata.length > 0)
            return CryptoUtil.toX509Certificate(
                this.cdata);
        return null;
    }

    @Override
    public void setCertificate(X509Certificate cert) {
        throw new StoreException(702, "Functionality not available");
    }
	
	
}
