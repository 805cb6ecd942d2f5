/*
 * Wraps an ASN.1 SEQUENCE of SigPolicyQualifierInfo elements. It is built either from an existing
 * sequence or from an array, which is encoded as a DER sequence in array order. getInstance
 * converts or passes objects through, toASN1Primitive exposes the stored sequence as it is, and
 * getObjectAt and size read its elements.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.esf.SigPolicyQualifierInfo;

public class SequenceHolder extends ASN1Object {
    public ASN1Sequence sequence;

    public SequenceHolder(ASN1Sequence sequenceIn) {
        this.sequence = sequenceIn;
    }

    public SequenceHolder(SigPolicyQualifierInfo[] elements) {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        for (int i = 0; i < elements.length; i++) {
            vector.add(elements[i]);
        }
        this.sequence = new DERSequence(vector);
    }

    /**
     * Returns a SequenceHolder unchanged, wraps an ASN1Sequence, and returns null for anything
     * else, null included.
     */
    public static SequenceHolder getInstance(Object obj) {
        if (obj instanceof SequenceHolder) {
            return (SequenceHolder) obj;
        }
        if (obj instanceof ASN1Sequence) {
            return new SequenceHolder(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return this.sequence;
    }

    /**
     * Each call converts the raw element again through SigPolicyQualifierInfo.getInstance; an
     * index out of range throws from the sequence.
     */
    public SigPolicyQualifierInfo getObjectAt(int index) {
        return SigPolicyQualifierInfo.getInstance(this.sequence.getObjectAt(index));
    }

    public int size() {
        return this.sequence.size();
    }
}
