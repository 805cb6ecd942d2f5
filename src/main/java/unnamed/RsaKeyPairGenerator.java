/*
 * Generates RSA key pairs with CRT private parts. init must run first: it stores the parameters
 * and turns the requested certainty into a Miller-Rabin round count. generateKeyPair then draws
 * primes through generatePrime, which tests them with isProbablePrime using those rounds. It keeps
 * retrying until the prime distance, modulus weight and private exponent size checks pass.
 */
package unnamed;

import java.math.BigInteger;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.AsymmetricCipherKeyPairGenerator;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.math.Primes;
import org.bouncycastle.math.ec.WNafUtil;

public class RsaKeyPairGenerator implements AsymmetricCipherKeyPairGenerator {
    public static final BigInteger ONE = BigInteger.valueOf(1L);
    public RSAKeyGenerationParameters params;
    public int certainty;

    /**
     * Maps key size and certainty to Miller-Rabin rounds. For example, 2048 bits with certainty
     * 100 gives 3, and with certainty 130 gives 4 + (130 - 128 + 1) / 2 = 5. Below 512 bits,
     * certainty 80 gives 40.
     */
    public static int millerRabinRounds(int nBits, int certainty) {
        if (nBits >= 1536) {
            return certainty <= 100 ? 3 : (certainty <= 128 ? 4 : 4 + (certainty - 128 + 1) / 2);
        } else if (nBits >= 1024) {
            return certainty <= 100 ? 4 : (certainty <= 112 ? 5 : 5 + (certainty - 112 + 1) / 2);
        } else if (nBits >= 512) {
            return certainty <= 80 ? 5 : (certainty <= 100 ? 7 : 7 + (certainty - 100 + 1) / 2);
        } else {
            return certainty <= 80 ? 40 : 40 + (certainty - 80 + 1) / 2;
        }
    }

    @Override
    public AsymmetricCipherKeyPair generateKeyPair() {
        int strength = this.params.getStrength();
        // The first prime gets the larger half of the bits. For 2048 both halves are 1024; for
        // 2047 they are 1024 and 1023.
        int qLength = (strength + 1) / 2;
        int pLength = strength - qLength;
        // The minimum bit length of |p - q|. For 2048 it is 1024 - 100 = 924, which beats 2048 / 3
        // = 682. For 512, 156 is raised to 170.
        int mindiffbits = (strength / 2) - 100;
        if (mindiffbits < strength / 3) {
            mindiffbits = strength / 3;
        }
        int minWeight = strength >> 2;
        BigInteger dLimit = BigInteger.valueOf(2L).pow(strength / 2);
        // Passed as the squared bound, so each prime is at least the square root of
        // 2^(strength-1). Hence p*q is at least 2^(strength-1).
        BigInteger minDiff = ONE.shiftLeft(strength - 1);
        BigInteger maxDiff = ONE.shiftLeft(mindiffbits);
        AsymmetricCipherKeyPair result = null;
        boolean done = false;
        search:
        while (!done) {
            BigInteger e = this.params.getPublicExponent();
            while (true) {
                BigInteger p = generatePrime(qLength, e, minDiff);
                while (true) {
                    BigInteger q = generatePrime(pLength, e, minDiff);
                    BigInteger diff = p.subtract(q).abs();
                    int diffBits = diff.bitLength();
                    // Primes that are too close are rejected. The inner loop keeps p and draws a
                    // new q.
                    if (diffBits >= mindiffbits && diff.compareTo(maxDiff) > 0) {
                        BigInteger n = p.multiply(q);
                        // On a wrong modulus length, the larger prime is kept as p and a new q is
                        // drawn.
                        if (n.bitLength() != strength) {
                            p = p.max(q);
                            continue;
                        }
                        // modulus weight too low: start again with a new first prime
                        if (WNafUtil.getNafWeight(n) < minWeight) {
                            break;
                        }
                        // Puts the larger prime first, so qInv is the smaller prime's inverse
                        // modulo the larger, in the order RSAPrivateCrtKeyParameters takes.
                        BigInteger p2q1 = p.compareTo(q) < 0 ? q : p;
                        BigInteger p2q2 = p.compareTo(q) < 0 ? p : q;
                        BigInteger p1 = p2q1.subtract(ONE);
                        BigInteger q1 = p2q2.subtract(ONE);
                        // lcm(p-1, q-1) computed as (p-1)/gcd*(q-1). For example, with p=11 and
                        // q=5: 10/2*4 = 20, and e=3 gives d=7.
                        BigInteger lambda = p1.divide(p1.gcd(q1)).multiply(q1);
                        // Invertible because generatePrime required gcd(e, prime-1) = 1 for both
                        // primes.
                        BigInteger d = e.modInverse(lambda);
                        // A private exponent no larger than 2^(strength/2) restarts the whole
                        // search, re-reading e.
                        if (d.compareTo(dLimit) <= 0) {
                            continue search;
                        }
                        // CRT exponents: d reduced modulo each prime minus one.
                        BigInteger dq = d.remainder(p1);
                        BigInteger dmq1 = d.remainder(q1);
                        BigInteger qInv = p2q2.modInverse(p2q1);
                        result = new AsymmetricCipherKeyPair(new RSAKeyParameters(false, n, e), new RSAPrivateCrtKeyParameters(n, e, d, p2q1, p2q2, dq, dmq1, qInv));
                        done = true;
                        // With done set, this leaves the outer while loop.
                        continue search;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void init(KeyGenerationParameters params) {
        this.params = (RSAKeyGenerationParameters) params;
        // The field certainty ends up holding a round count, not the caller's certainty value.
        this.certainty = millerRabinRounds(this.params.getStrength(), this.params.getCertainty());
    }

    /**
     * Tries at most bitLength*5 candidates, for example 5120 for 1024 bits, before throwing. Each
     * candidate is a probable prime of exactly bitLength bits. It is kept only if it is not 1 mod
     * e, its square reaches sqrdBound, it passes isProbablePrime, and e is coprime to candidate-1.
     */
    public BigInteger generatePrime(int bitLength, BigInteger e, BigInteger sqrdBound) {
        int count = 0;
        while (true) {
            if (count != bitLength * 5) {
                BigInteger p = new BigInteger(bitLength, 1, this.params.getRandom());
                if (!p.mod(e).equals(ONE) && p.multiply(p).compareTo(sqrdBound) >= 0 && isProbablePrime(p) && e.gcd(p.subtract(ONE)).equals(ONE)) {
                    return p;
                }
                count++;
            } else {
                throw new IllegalStateException("unable to generate prime number for RSA key");
            }
        }
    }

    public boolean isProbablePrime(BigInteger x) {
        // Trial division by small primes runs first, and Miller-Rabin runs only if it passes.
        return !Primes.hasAnySmallFactors(x) && Primes.isMRProbablePrime(x, this.params.getRandom(), this.certainty);
    }
}
