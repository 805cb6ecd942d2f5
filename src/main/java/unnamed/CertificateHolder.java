/*
 * Wraps a parsed DVCS request information structure and exposes its fields through getters, some
 * under other names: the nonce is returned as the serial number and the service type as an int
 * code. The request time comes either from a generalized time or from an embedded time-stamp
 * token. A static field-by-field comparison decides whether two holders carry the same request
 * data.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Date;
import org.bouncycastle.asn1.dvcs.DVCSRequestInformation;
import org.bouncycastle.asn1.dvcs.DVCSTime;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.dvcs.DVCSParsingException;
import org.bouncycastle.tsp.TimeStampToken;

public class CertificateHolder {
    /**
     * Public and mutable; every getter and the comparison read it at call time.
     */
    public DVCSRequestInformation content;

    public CertificateHolder(DVCSRequestInformation tbsCertificateStructure) {
        this.content = tbsCertificateStructure;
    }

    /**
     * Parses the encoded bytes into the request structure, then delegates to the other
     * constructor.
     */
    public CertificateHolder(byte[] x509Encoded) {
        this(DVCSRequestInformation.getInstance(x509Encoded));
    }

    public GeneralNames getDVCSNames() {
        return this.content.getDVCS();
    }

    public GeneralNames getDataLocations() {
        return this.content.getDataLocations();
    }

    public BigInteger getSerialNumber() {
        return this.content.getNonce();
    }

    public PolicyInformation getRequestPolicy() {
        return this.content.getRequestPolicy();
    }

    public Date getRequestTime() throws DVCSParsingException {
        DVCSTime validity = this.content.getRequestTime();
        // An absent request time yields null rather than an exception.
        if (validity == null) {
            return null;
        }
        try {
            // Prefers the generalized time; only when it is absent is the embedded time-stamp
            // token parsed and its generation time returned. A failure in either path, such as a
            // malformed token, is rethrown as a parsing exception that keeps the cause.
            return validity.getGenTime() != null ? validity.getGenTime().getDate() : new TimeStampToken(validity.getTimeStampToken()).getTimeStampInfo().getGenTime();
        } catch (Exception e) {
            throw new DVCSParsingException("unable to extract time: " + e.getMessage(), e);
        }
    }

    public GeneralNames getRequester() {
        return this.content.getRequester();
    }

    public int getAlgorithmIdCode() {
        return this.content.getService().getValue().intValue();
    }

    public int getVersion() {
        return this.content.getVersion();
    }

    public DVCSRequestInformation getContent() {
        return this.content;
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls match, a null never matches a non-null, and otherwise equals decides; for
        // example areEqual(null, null) is true and areEqual(null, x) is false.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Both holders must be non-null. Compares the version first, then each field through areEqual,
     * and returns false at the first difference.
     */
    public static boolean equalsCertificate(CertificateHolder a, CertificateHolder b) {
        DVCSRequestInformation ca = a.content;
        DVCSRequestInformation cb = b.content;
        if (ca.getVersion() != cb.getVersion()) {
            return false;
        }
        if (!areEqual(ca.getService(), cb.getService())) {
            return false;
        }
        if (!areEqual(ca.getRequestTime(), cb.getRequestTime())) {
            return false;
        }
        if (!areEqual(ca.getRequestPolicy(), cb.getRequestPolicy())) {
            return false;
        }
        if (!areEqual(ca.getExtensions(), cb.getExtensions())) {
            return false;
        }
        if (!areEqual(ca.getDataLocations(), cb.getDataLocations())) {
            return false;
        }
        if (!areEqual(ca.getRequester(), cb.getRequester())) {
            return false;
        }
        if (!areEqual(ca.getDVCS(), cb.getDVCS())) {
            return false;
        }
        // The serial numbers have to match exactly
        if (!areEqual(ca.getNonce(), cb.getNonce())) {
            return false;
        }
        return true;
    }
}
