/*
 * Tests the project's cryptography helpers against Bouncy Castle and the JCA: an RSA key pair
 * generator, the VMPC-KSA3 provider mappings, KeyVerifierFactory on CMS signed data,
 * CertificateHolder reading a DVCS request, EncodedInputStream building a PKCS#10 request,
 * SequenceHolder's encoding, and MacSigner recovering authenticated data. One self-signed 2048-bit
 * RSA certificate, made once in static state before the tests, serves both as signer and as
 * key-transport recipient. Most checks work by round trip, encrypting and decrypting, signing and
 * verifying, encoding and parsing, rather than by comparing fixed bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.dvcs.DVCSRequestInformationBuilder;
import org.bouncycastle.asn1.dvcs.DVCSTime;
import org.bouncycastle.asn1.dvcs.ServiceType;
import org.bouncycastle.asn1.esf.SigPolicyQualifierInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSAuthenticatedData;
import org.bouncycastle.cms.CMSAuthenticatedDataGenerator;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceCMSMacCalculatorBuilder;
import org.bouncycastle.cms.jcajce.JceKTSKeyTransRecipientInfoGenerator;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.bc.BcRSAContentSignerBuilder;
import org.bouncycastle.operator.bc.BcRSAContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.BeforeClass;
import org.junit.Test;

public class CryptoTest {
    /**
     * One provider instance shared by the tests that name a provider explicitly.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static KeyPair signer;
    private static X509Certificate certificate;

    /**
     * Runs once before the tests; the signed-data and authenticated-data tests read signer and
     * certificate from here.
     */
    @BeforeClass
    public static void makeCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        signer = generator.generateKeyPair();
        // Subject and issuer are the same name and the certificate is signed with signer's own
        // private key, so it is self-signed.
        X500Name name = new X500Name("CN=signer");
        ContentSigner contentSigner = new JcaContentSignerBuilder("SHA256withRSA").build(signer.getPrivate());
        // Serial number 1 and a fixed validity window; the tests only need the certificate to
        // carry the name and public key.
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(0), new Date(4102444800000L), name, signer.getPublic()).build(contentSigner));
    }

    /**
     * Each call gives a fresh 1024-bit pair from the project's RsaKeyPairGenerator with public
     * exponent 65537; the last argument, 100, is the certainty the prime tests use.
     */
    private static AsymmetricCipherKeyPair rsaPair() {
        RsaKeyPairGenerator generator = new RsaKeyPairGenerator();
        generator.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), new SecureRandom(), 1024, 100));
        return generator.generateKeyPair();
    }

    @Test
    public void rsaKeyPairGeneratorMakesAWorkingKeyPair() {
        AsymmetricCipherKeyPair pair = rsaPair();
        RSAKeyParameters pub = (RSAKeyParameters) pair.getPublic();
        RSAPrivateCrtKeyParameters priv = (RSAPrivateCrtKeyParameters) pair.getPrivate();
        // The modulus must be exactly 1024 bits long and equal to the product of the two primes.
        assertEquals(1024, pub.getModulus().bitLength());
        assertEquals(pub.getModulus(), priv.getP().multiply(priv.getQ()));
        BigInteger p1 = priv.getP().subtract(BigInteger.ONE);
        BigInteger q1 = priv.getQ().subtract(BigInteger.ONE);
        // lambda is lcm(p-1, q-1), found as (p-1)/gcd(p-1, q-1) times (q-1); e times d mod lambda
        // being 1 shows that d inverts e. For example, p=5 and q=11 give lambda=20, so e=3 needs
        // d=7, since 21 mod 20 is 1.
        BigInteger lambda = p1.divide(p1.gcd(q1)).multiply(q1);
        assertEquals(BigInteger.ONE, pub.getExponent().multiply(priv.getExponent()).mod(lambda));

        byte[] message = {1, 2, 3, 4, 5};
        RSAEngine encrypt = new RSAEngine();
        encrypt.init(true, pub);
        // Raw RSA with no padding: decrypting with the private key must return the message,
        // compared as positive integers so that leading zero bytes cannot make a difference.
        byte[] sealed = encrypt.processBlock(message, 0, message.length);
        RSAEngine decrypt = new RSAEngine();
        decrypt.init(false, priv);
        assertEquals(new BigInteger(1, message), new BigInteger(1, decrypt.processBlock(sealed, 0, sealed.length)));
    }

    @Test
    public void vmpcKsa3MappingsRegisterAWorkingCipher() throws Exception {
        // A provider of its own, so removing entries from it leaves the other tests untouched.
        BouncyCastleProvider provider = new BouncyCastleProvider();
        // Both entries are removed first, so the checks below see only what Mappings.configure
        // registers.
        provider.remove("Cipher.VMPC-KSA3");
        provider.remove("KeyGenerator.VMPC-KSA3");
        new VmpcKsa3.Mappings().configure(provider);
        // The registered class names must be the project's Base and KeyGen classes.
        assertEquals(VmpcKsa3.Base.class.getName(), provider.getService("Cipher", "VMPC-KSA3").getClassName());
        assertEquals(VmpcKsa3.KeyGen.class.getName(), provider.getService("KeyGenerator", "VMPC-KSA3").getClassName());

        SecretKey key = KeyGenerator.getInstance("VMPC-KSA3", provider).generateKey();
        // The same IV is used in both directions, so decryption can match encryption.
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        Cipher cipher = Cipher.getInstance("VMPC-KSA3", provider);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // Encrypting and then decrypting with the same key and IV must give the text back.
        byte[] sealed = cipher.doFinal("stream cipher".getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        assertEquals("stream cipher", new String(cipher.doFinal(sealed), StandardCharsets.UTF_8));
    }

    @Test
    public void signedContentVerifiesThroughKeyVerifierFactory() throws Exception {
        byte[] bytes = "signed text".getBytes(StandardCharsets.UTF_8);
        ByteArrayContent content = new ByteArrayContent(bytes);
        // getContent hands out a different array that holds the same bytes.
        assertNotSame(bytes, content.getContent());
        assertArrayEquals(bytes, (byte[]) content.getContent());

        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(signer.getPrivate()), certificate));
        // With true the content is encapsulated, so it can be read back from the signed data, and
        // its type is plain CMS data.
        CMSSignedData signed = generator.generate(content, true);
        assertArrayEquals(bytes, (byte[]) signed.getSignedContent().getContent());
        assertEquals(CMSObjectIdentifiers.data.getId(), signed.getSignedContentTypeOID());

        SignerInformation info = signed.getSignerInfos().getSigners().iterator().next();
        KeyVerifierFactory factory = new KeyVerifierFactory();
        // Each resolve method, whether from a certificate, a certificate holder or a bare public
        // key, and with a provider named or given, must yield a verifier that accepts the
        // signature.
        assertTrue(info.verify(factory.resolveCertificate(certificate)));
        assertTrue(info.verify(factory.resolveKeyRef(new X509CertificateHolder(certificate.getEncoded()))));
        assertTrue(info.verify(factory.resolvePublicKey(signer.getPublic())));
        assertTrue(info.verify(new KeyVerifierFactory().withProviderName("SunRsaSign").resolvePublicKey(signer.getPublic())));
        assertTrue(info.verify(new KeyVerifierFactory().withProvider(BC).resolveCertificate(certificate)));

        KeyPairGenerator generator2 = KeyPairGenerator.getInstance("RSA");
        generator2.initialize(2048);
        // A key from an unrelated pair must fail, which shows the verifier really checks the key.
        assertFalse(info.verify(factory.resolvePublicKey(generator2.generateKeyPair().getPublic())));
    }

    @Test
    public void certificateHolderReadsADvcsRequest() throws Exception {
        // A fixed time, so the decoded request time can be compared with it exactly.
        Date time = new Date(1700000000000L);
        DVCSRequestInformationBuilder builder = new DVCSRequestInformationBuilder(ServiceType.CCPD);
        builder.setNonce(BigInteger.valueOf(42));
        builder.setRequester(new GeneralNames(new GeneralName(new X500Name("CN=requester"))));
        builder.setRequestTime(new DVCSTime(time));
        byte[] encoded = builder.build().getEncoded();

        // CertificateHolder reads the DVCS request's fields under its own getter names: version 1,
        // the service type as the algorithm id code, the nonce as the serial number, then the
        // requester and the request time.
        CertificateHolder holder = new CertificateHolder(encoded);
        assertEquals(1, holder.getVersion());
        assertEquals(ServiceType.CCPD.getValue().intValue(), holder.getAlgorithmIdCode());
        assertEquals(BigInteger.valueOf(42), holder.getSerialNumber());
        assertEquals(new GeneralNames(new GeneralName(new X500Name("CN=requester"))), holder.getRequester());
        assertEquals(time, holder.getRequestTime());
        // Two holders read from the same encoding compare equal.
        assertTrue(CertificateHolder.equalsCertificate(holder, new CertificateHolder(encoded)));

        // The builder is reused with only the nonce changed from 42 to 43, and that one difference
        // must make the holders unequal.
        builder.setNonce(BigInteger.valueOf(43));
        assertFalse(CertificateHolder.equalsCertificate(holder, new CertificateHolder(builder.build().getEncoded())));
    }

    @Test
    public void encodedInputStreamBuildsASignedCertificationRequest() throws Exception {
        AsymmetricCipherKeyPair pair = rsaPair();
        X500Name subject = new X500Name("CN=device, O=unnamed");
        // A lightweight RSA signer for SHA256withRSA; the lightweight builder takes the digest
        // algorithm as a separate argument.
        ContentSigner contentSigner = new BcRSAContentSignerBuilder(
                new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256withRSA"),
                new DefaultDigestAlgorithmIdentifierFinder().find("SHA-256")).build(pair.getPrivate());
        // From a subject, a public key and a signer, EncodedInputStream must build a PKCS#10
        // request that keeps the subject and whose signature verifies with the same public key.
        PKCS10CertificationRequest request = new EncodedInputStream(subject, pair.getPublic()).build(contentSigner);
        assertEquals(subject, request.getSubject());
        assertTrue(request.isSignatureValid(new BcRSAContentVerifierProviderBuilder(
                new DefaultDigestAlgorithmIdentifierFinder()).build(pair.getPublic())));
    }

    @Test
    public void sequenceHolderRoundTripsQualifiers() throws Exception {
        SigPolicyQualifierInfo first = new SigPolicyQualifierInfo(new ASN1ObjectIdentifier("1.2.3.1"), new DERIA5String("a"));
        SigPolicyQualifierInfo second = new SigPolicyQualifierInfo(new ASN1ObjectIdentifier("1.2.3.2"), new DERIA5String("b"));
        // Two qualifiers are encoded and parsed back, and their order and contents must survive.
        byte[] encoded = new SequenceHolder(new SigPolicyQualifierInfo[] {first, second}).getEncoded();
        SequenceHolder parsed = SequenceHolder.getInstance(ASN1Primitive.fromByteArray(encoded));
        assertEquals(2, parsed.size());
        assertEquals(first, parsed.getObjectAt(0));
        assertEquals(second, parsed.getObjectAt(1));
    }

    @Test
    public void macSignerRecoversKtsAuthenticatedData() throws Exception {
        byte[] bytes = "authenticated".getBytes(StandardCharsets.UTF_8);
        // RC2 parameters with an effective key size of 128 bits and a random 8-byte IV.
        AlgorithmParameters rc2 = AlgorithmParameters.getInstance("RC2", BC);
        rc2.init(new RC2ParameterSpec(128, new SecureRandom().generateSeed(8)));
        // A bare IV; RC2's version and a random IV (sent only with authenticated attributes); GMAC's nonce.
        for (JceCMSMacCalculatorBuilder builder : new JceCMSMacCalculatorBuilder[] {new JceCMSMacCalculatorBuilder(CMSAlgorithm.DES_EDE3_CBC),
                new JceCMSMacCalculatorBuilder(CMSAlgorithm.RC2_CBC).setAlgorithmParameters(rc2), new JceCMSMacCalculatorBuilder(CMSAlgorithm.AES128_GMAC)}) {
            // Each MAC algorithm gets a new generator, so each pass produces data with exactly one
            // recipient.
            CMSAuthenticatedDataGenerator generator = new CMSAuthenticatedDataGenerator();
            // The only recipient is the certificate's key, which wraps a 128-bit AES key by KTS
            // key transport through Bouncy Castle.
            generator.addRecipientInfoGenerator(new JceKTSKeyTransRecipientInfoGenerator(certificate, "AES", 128).setProvider(BC));
            // Given a digest calculator, the generator adds authenticated attributes, and the MAC
            // is taken over them rather than over the raw content.
            CMSAuthenticatedData data = generator.generate(new ByteArrayContent(bytes), builder.setProvider(BC).build(),
                    new JcaDigestCalculatorProviderBuilder().build().get(new DefaultDigestAlgorithmIdentifierFinder().find("SHA-256")));

            RecipientInformation recipient = data.getRecipientInfos().getRecipients().iterator().next();
            // MacSigner gets the certificate's private key and this recipient's id, which is what
            // it needs to unwrap that recipient's MAC key.
            MacSigner macSigner = new MacSigner(signer.getPrivate(), (KeyTransRecipientId) recipient.getRID());
            macSigner.setProvider(BC);
            // The content read back must match, and the MAC recomputed on the recipient's side
            // must equal the one sent; the algorithm OID is the failure message, so a failure
            // shows which pass broke.
            assertArrayEquals(bytes, recipient.getContent(macSigner));
            assertArrayEquals(data.getMacAlgorithm().getAlgorithm().getId(), data.getMac(), recipient.getMac());
        }
    }
}
