// Stand-in for jni.libimc.LibImc, the native crypto library libimc.so (not rebuilt here):
// AES/CBC/PKCS5Padding in plain Java crypto. The key is random, made on first use and kept in
// the app's files dir (libimc.key), so what one run encrypts the next can decrypt.
package jni.libimc

import android.content.Context
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class LibImc(context: Context) {
    private val key = SecretKeySpec(loadKey(File(context.filesDir, "libimc.key")), "AES")

    /** [iv] is 16 bytes. The streams are left open. */
    fun encrypt(iv: ByteArray, input: InputStream, output: OutputStream) = crypt(Cipher.ENCRYPT_MODE, iv, input, output)

    fun decrypt(iv: ByteArray, input: InputStream, output: OutputStream) = crypt(Cipher.DECRYPT_MODE, iv, input, output)

    private fun crypt(mode: Int, iv: ByteArray, input: InputStream, output: OutputStream) {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, key, IvParameterSpec(iv))
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            cipher.update(buffer, 0, read)?.let { output.write(it) }
        }
        output.write(cipher.doFinal())
    }

    private companion object {
        @Synchronized
        fun loadKey(file: File): ByteArray {
            if (file.length() == 32L) return file.readBytes()
            val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
            file.parentFile?.mkdirs()
            file.writeBytes(key)
            return key
        }
    }
}
