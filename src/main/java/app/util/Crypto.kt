package app.util

import gb.X1
import gb.j0

object Crypto {


    suspend fun encryptHMACSHA1ToString(msg: String, key: String): ByteArray {

        // Returns bytes rather than text, so callers encode them before display or comparison.
        return r5.g.a_5.a().d(s5.g.h).t(s5.k_2.b)
            .e(s5.g.b_2.a_2.RAW, key.X1())
            .b()
            .f(msg.X1())
    }


    suspend fun encryptSHA256ToString(text: String): String {
        val hash = r5.g.a_5.a().d(s5.m_2.b)
            .g()
            .j(text.X1())

        return hash.j0()
    }

}
