package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;
import java.security.PrivateKey;

import javax.crypto.Mac;

public class MacSigner extends SignerBase {
    public MacSigner(PrivateKey key, KeyParams params) throws IOException {
        // params go through prepareKey before they reach the base constructor.
        super(key, SignerBase.prepareKey(params));
    }

    @Override // unnamed.SignerBase
    public SignerResult createSigner(AlgorithmId algorithmId, AlgorithmId algorithm, byte[] keyBits) throws ContentWriteException {
        // The key and Mac are created once per createSigner call. Every stream from
        // getOutputStream feeds this same Mac.
        final Key key = createSignKey(algorithmId, algorithm, keyBits);
        final Mac mac = helper.createMac(key, algorithm);
        SignerStream signerStream = new SignerStream() {
            @Override
            public AlgorithmId getAlgorithm() {
                return algorithm;
            }

            @Override
            public KeyWrapper getKey() {
                return new KeyWrapper(algorithm, key);
            }

            @Override
            public OutputStream getOutputStream() {
                return new MacOutputStream(mac);
            }

            @Override
            public byte[] getSignature() {
                // Mac.doFinal resets the Mac. A second call therefore returns the MAC over
                // whatever was written after the first call, or over empty input.
                return mac.doFinal();
            }
        };
        return new SignerResult(signerStream);
    }
}
