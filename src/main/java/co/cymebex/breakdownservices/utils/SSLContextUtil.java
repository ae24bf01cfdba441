/*
 * Builds a TLS SSLContext from one X.509 certificate file found under the path
 * PFileUtils.getSDCerFILE() returns. The certificate goes into an in-memory PKCS12 store, and that
 * store feeds both the key and trust manager factories.
 */
package co.cymebex.breakdownservices.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLContextUtil {


	@SuppressLint("TrulyRandom")
	public static SSLContext getSSLContext() {
		// Stays null if any step throws, because the catch swallows the exception, so callers must
		// handle a null result.
		SSLContext sslContext = null;
		try {

			SSLContext tlsContext = SSLContext.getInstance("TLS");

			File file = new File(PFileUtils.getSDCerFILE() + "www.cert-host.example.cer");

			FileInputStream inputStream = new FileInputStream(file);
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			// 将我们得到的证书放入证书工厂中，创建证书
			Certificate cer = certificateFactory.generateCertificate(inputStream);
			// 初始化 PKCS12 类型的密钥存储库
			KeyStore ks = KeyStore.getInstance("PKCS12");
			// 因为要创建的是我们自己的证书库，所以加载的数据流要设置为null,且密钥为null
			ks.load(null, null);
			// 将证书保存到我们创建的证书库中
			ks.setCertificateEntry("trust", cer);

			// 创建存储本地密钥库的对象
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// The store holds only a certificate entry, so these key managers have no private key
			// to present.
			kmf.init(ks, null);
			// 创建存储本地信任库的对象
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Trust is built from the single loaded certificate as its only anchor.
			tmf.init(ks);

			// 初始化SSL安全通道对象
			tlsContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
			// 仅在初始化成功后返回，失败时返回 null
			sslContext = tlsContext;
		} catch (Exception e) {
		}

		return sslContext;
	}




}
