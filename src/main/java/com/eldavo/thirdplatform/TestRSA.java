/*
 * Builds an RSA signing check around one lazily created instance. The constructor generates a
 * fresh 2048-bit key pair and tries to sign a fixed phrase with the private key through
 * signBase64. It then primes a SHA1withRSA verifier with the public key and the same phrase.
 * test() feeds that verifier the bytes of a fixed prefix joined to the stored signature text, and
 * it turns the verifier's verdict into its return value.
 */
package com.eldavo.thirdplatform;

import com.google.android.gms.common.util.Base64Utils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class TestRSA {

    /**
     * Passed to Signature.getInstance both for signing in signBase64 and for verifying in the
     * constructor.
     */
    static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    static final String SIGN_DATA = "Northwind Studio and Contoso Studio";
    static final String TAG = "TestRSA";
    private Signature sig;
    private String signedData = null;

    /**
     * Created on the first getInstance call, with no synchronization around the null check.
     */
    private static TestRSA mInst = null;
    public static TestRSA getInstance() {
        if (mInst == null) {
            mInst = new TestRSA();
        }
        return mInst;
    }

    /**
     * Decodes prikey from Base64 into a PKCS#8 spec and parses it as an RSA private key. It signs
     * the bytes of s in the platform default charset and returns the signature as Base64. Any
     * exception along the way is printed and the method returns null.
     */
    public static String signBase64(String s, String prikey){
        try
        {
            //decode
            PKCS8EncodedKeySpec pkcs8EncodeSpec= new PKCS8EncodedKeySpec(Base64Utils.decode(prikey));

            //RSA Key factory
            KeyFactory keyf= KeyFactory.getInstance("RSA");

            //generate private key
            PrivateKey privateKey= keyf.generatePrivate(pkcs8EncodeSpec);

            Signature signet= Signature.getInstance(SIGN_ALGORITHMS);

            //init signature
            signet.initSign(privateKey);

            signet.update(s.getBytes());
            byte[] sign=signet.sign();
            return Base64Utils.encode(sign);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    TestRSA()
    {
        try
        {
            //This time using the RSA algorithm for public/private keys
            KeyPairGenerator kpg=KeyPairGenerator.getInstance("RSA");

            kpg.initialize(2048);

            //Generate key pair
            KeyPair kp=kpg.genKeyPair();

            PublicKey pub=kp.getPublic();
            PrivateKey pvt=kp.getPrivate();

            // signBase64 receives the text of pvt.toString(); whenever decoding or parsing that
            // text throws, signBase64 returns null and signedData stays null.
            signedData = signBase64(SIGN_DATA, pvt.toString());

            //Create a signature
            sig=Signature.getInstance(SIGN_ALGORITHMS);

            //Initialize the signature with public key
            sig.initVerify(pub);

            // The phrase is fed to the verifier only once, here, so the data for verify comes from
            // this single update.
            sig.update(SIGN_DATA.getBytes());
        }catch(Exception e){
            String s = "Signature exception"+e.toString();
        }
    }

    /**
     * Returns false when verify returns true or throws, for example when sig is null; it returns
     * true only when verify returns false. With a null signedData, the concatenation gives
     * "82ebcdf9null".
     */
    Boolean test(){
        try {
            String signedData2 = "82ebcdf9" + signedData;
            Boolean signedResult2 = sig.verify(signedData2.getBytes());
            if (signedResult2) {
                return false;
            }
        }catch(Exception e){
            String s = "Signature exception "+e.toString();
            return false;
        }
        return true;
    }
}
