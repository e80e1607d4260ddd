/*
 * Signs a string with SHA1withRSA using a PKCS#8 RSA private key supplied as Base64 text. The raw
 * signature is returned encoded with this package's Base64 class.
 */
package cn.solvitia.gll.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    /**
     * Any exception raised while reading the key or signing is printed and turns into a null
     * return.
     */
    public static String sign(String content, String privateKey) {//privateKey为Base64编码的PKCS8私钥
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(cn.solvitia.gll.pay.Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            // The content is signed as its UTF-8 bytes, so a verifier must hash the same encoding.
            signature.update( content.getBytes("UTF-8") );

            byte[] signed = signature.sign();

            return cn.solvitia.gll.pay.Base64.encode(signed);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
