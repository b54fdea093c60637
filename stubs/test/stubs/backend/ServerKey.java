/*
 * Part of the backend stand-in (see Backend): the stand-in server's own RSA key. Its public half is the
 * manifest's RSA_PUBLIC_KEY meta-data, with which the app's RSAUtils encrypts passwords.
 */
package stubs.backend;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

final class ServerKey {

    private static final String PRIVATE_PKCS8 =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKtV0yqSjGn7/BTR5djm8F2KmO1fq//wwk31JdYBzhDZD2boAtip2Tz6U5Xkj8B/G3+3dKjb0xuFyP6RfjQMOFVmhjy06N9Q3ItKlciUPqugAPGyn5z099Mm5xiGL6zFmVxElpYDiF7TsUgv7c1Hh+kXlXGCAFQq3KhtMGuRfwrDAgMBAAECgYBQGmAPl1RueJDyau+66L2X/iRhVklj73voVqTJ2S4uUk0RH4e1JDOcfqx1d9Z9eO+yVmMET0HzrCi8W+lVDCGJh3TsWQW/VIXBSq/bSSTZK1Y4SJn3BRi313w2qxq5PVb/LJCE0CaTb9CaYaQyQQ4GuxUnUlLH55OIn6kHp57JAQJBAOGn/3gfC8wpwDvAiDjv8RtnXp2DwkBwdAF4Fuzo8lqKDs5O9aM299UPpKdlcW/jZDOFRmyLpvfjFRCEkOnqiLkCQQDCX+Dhd2ie/b1rMoLa1qnOZa0GyT4J0duaGoj0+FrEwhBXADqjmSjHhVjJYUqNtubv3IwS9xBwGv6MP4LSCXlbAkBmszIG9oJFCh9uUmLtHu7p3PLn12aaM1Pos0Ij0qUyZbD1XmRXQxYqRvNWKEondSNOe3KgxjJYkWYt3VeizlYpAkEApYdHGFs7ImLN47NhUoIKm7Vk02mfxncL/8FnLs8tZXAqwBx204mD+93oTZ7oAaVoJ453T1NNkVq7ua4Ad2QQDwJBAMYYAibYZpk/5Nc3SRTWoW2AbEFfVUcHxp5O0bkouXIYHIx01/f2mEwIkRRDRzPPUDpgZi4HwXZtcLAvjeML/+c=";

    private ServerKey() {
    }

    static PrivateKey privateKey() {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_PKCS8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
