package unnamed;

import java.math.BigInteger;
import java.util.Date;

public class CertificateHolder {
    public TbsCertificate content;

    public CertificateHolder(TbsCertificate tbsCertificateStructure) {
        this.content = tbsCertificateStructure;
    }

    /**
     * Parsing is left entirely to TbsCertificate.getInstance.
     */
    public CertificateHolder(byte[] x509Encoded) {
        this(TbsCertificate.getInstance(x509Encoded));
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return this.content.getSignatureAlgorithm();
    }

    public AlgorithmIdentifier getIssuer() {
        return this.content.getIssuer();
    }

    public BigInteger getSerialNumber() {
        return this.content.getSerialNumber();
    }

    public UniqueIdentifier getIssuerUniqueId() {
        return this.content.getIssuerUniqueId() != null ? this.content.getIssuerUniqueId() : null;
    }

    /**
     * Returns null when the content has no validity. The structured time is preferred and the
     * string form is parsed only when it is absent. Any failure is rethrown as
     * CertificateTimeException with the original cause kept.
     */
    public Date getNotAfter() throws CertificateTimeException {
        Validity validity = this.content.getValidity();
        if (validity == null) {
            return null;
        }
        try {
            return validity.getNotAfter() != null ? validity.getNotAfter().toDate() : new DateParser(validity.getNotAfterString()).parseTime().getDate();
        } catch (Exception e) {
            throw new CertificateTimeException("unable to extract time: " + e.getMessage(), e);
        }
    }

    public AlgorithmIdentifier getSubject() {
        return this.content.getSubject();
    }

    public int getAlgorithmIdCode() {
        return this.content.getAlgorithmCode().getCode().intValue();
    }

    public int getVersion() {
        return this.content.getVersionNumber();
    }

    public TbsCertificate getContent() {
        return this.content;
    }

    /**
     * Null-safe equality: two nulls are equal, and null against non-null is not.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Compares the held content field by field and returns false at the first mismatch. Neither
     * argument may be null, because content is read from both without a check.
     */
    public static boolean equalsCertificate(CertificateHolder a, CertificateHolder b) {
        TbsCertificate ca = a.content;
        TbsCertificate cb = b.content;
        if (ca.getVersionNumber() != cb.getVersionNumber()) {
            return false;
        }
        if (!areEqual(ca.getAlgorithmCode(), cb.getAlgorithmCode())) {
            return false;
        }
        if (!areEqual(ca.getValidity(), cb.getValidity())) {
            return false;
        }
        if (!areEqual(ca.getIssuerUniqueId(), cb.getIssuerUniqueId())) {
            return false;
        }
        if (!areEqual(ca.getSubjectUniqueId(), cb.getSubjectUniqueId())) {
            return false;
        }
        if (!areEqual(ca.getIssuer(), cb.getIssuer())) {
            return false;
        }
        if (!areEqual(ca.getSubject(), cb.getSubject())) {
            return false;
        }
        if (!areEqual(ca.getSignatureAlgorithm(), cb.getSignatureAlgorithm())) {
            return false;
        }
        // The serial numbers have to match exactly
        if (!areEqual(ca.getSerialNumber(), cb.getSerialNumber())) {
            return false;
        }
        return true;
    }
}
