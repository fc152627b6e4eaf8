/*
 * Collects standalone helpers: small set and collection builders, descriptor-to-class lookups
 * ending in a reflective "unbox-impl" call, coroutine Job and channel utilities, a SHA-1 hex
 * digest, a loader for the public key of an embedded certificate, and assertion helpers. The
 * descriptor path runs unboxValue, then getReturnType, then getJavaClassForType, which uses
 * toJavaClass, and finally getUnboxMethod. createJvmCallWrapper reuses getReturnType.
 * ensureJobActive, requireJob and isJobActive read the Job from a context with the same key and
 * differ only in how they treat a missing or inactive Job. No state is kept between calls.
 */
package app.core

import app.util.StringUtils2
import com.google.android.gms.internal.measurement.zzov
import app.core.x1_2
import app.core.z_2
import java.io.ByteArrayInputStream
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

object CryptoAndCoroutineHelpers : x1_2 {
    /**
     * With no arguments, hd.g0_2.a is returned and nothing is built; otherwise the whole array is
     * passed to hd.n_2.r0.
     */
    fun setOf(vararg elements: Any?): Set<Any?> {
        return if (elements.size > 0) hd.n_2.r0(elements) else hd.g0_2.a
    }

    /**
     * Pairs the fixed key "session_request_token" with the token; a null token is kept as the
     * value.
     */
    fun createSessionRequestToken(token: String?): gd.j_2<String, String?> {
        return gd.j_2("session_request_token", token)
    }

    fun createDefaultConfig(
        kind: Int, firstFlag: Boolean = false,
        secondFlag: Boolean = false, element: me.k_2? = null
    ): we.a_2 {
        // The element is wrapped in a one-item set through singletonSet only when it is non-null;
        // otherwise null is passed.
        val set: Set<Any?>? = if (element != null) singletonSet(element) else null
        return we.a_2(kind, secondFlag, firstFlag, set, 34)
    }

    fun toJavaClass(descriptor: je.j_2): Class<*>? {
        // Only a je.e_2 descriptor passing kf.i_2.b is looked up. For such a descriptor a failed
        // lookup throws de.m0_2 with the class name and id instead of returning null. Any other
        // descriptor gives null.
        return if (descriptor is je.e_2 && kf.i_2.b(descriptor)) {
            val classDeclaration = descriptor
            de.v0_2.j(classDeclaration) ?: throw de.m0_2(
                "Class object for the class " + classDeclaration.getName() + " cannot be found (classId=" + of.a_2.f(
                    descriptor as je.g_2) + ")"
            )
        } else {
            null
        }
    }

    fun getJavaClassForType(type: yf.b0_2): Class<*>? {
        val jClass = toJavaClass(type.I0().c()) ?: return null
        // A type failing yf.m1_2.g returns the class at once. A type passing it needs kf.i_2.e to
        // give a type that passes neither yf.m1_2.g nor ge.j_2.H, or null is returned.
        if (!yf.m1_2.g(type)) {
            return jClass
        }
        val underlying = kf.i_2.e(type) ?: return null
        return if (!yf.m1_2.g(underlying) && !ge.j_2.H(underlying)) {
            jClass
        } else {
            null
        }
    }

    fun awaitResult(channel: mg.u_2, element: Any?): Any? {
        // Any result of channel.v other than mg.m_2.b_2 counts as done and returns Unit.
        // Otherwise, field a of the mg.m_2 that kg.h.d returns is the result.
        val result = channel.v(element)
        if (result !is mg.m_2.b_2) {
            return Unit
        }
        // Falls back to a blocking send when the immediate attempt failed.
        return (kg.h.d(mg.o_2(channel, element, null)) as mg.m_2).a
    }

    fun newJob(): kg.u1_2 {
        return kg.u1_2(null)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha1Hex(text: String?): String? {
        if (text == null) {
            return null
        }
        // Hashes the UTF-8 bytes. Each byte is formatted as two uppercase hex digits, using its
        // unsigned value, and the whole string is then lowercased. SHA-1 gives 20 bytes, so the
        // result is 40 characters; a byte of -1 becomes "FF" and then "ff". Null input returns
        // null before any hashing.
        val digest = MessageDigest.getInstance("SHA-1")
        digest.update(text.toByteArray(StandardCharsets.UTF_8))
        val bytes = digest.digest()
        val builder = StringBuilder()
        for (value in bytes) {
            builder.append(String.format("%02X", value))
        }
        return builder.toString().lowercase()
    }

    fun loadPublicKey(): PublicKey? {
        try {
            val byteArrayInputStream = ByteArrayInputStream(
                ("-----BEGIN CERTIFICATE-----\n" +
                        "MIIENDCCAxygAwIBAgIRAJhXp7DPmExh0x6ICN9uGMUwDQYJKoZIhvcNAQELBQAw\n" +
                        "gaUxCzAJBgNVBAYTAlVTMREwDwYDVQQIEwhNaWNoaWdhbjETMBEGA1UEBxMKU291\n" +
                        "dGhmaWVsZDEqMCgGA1UEChMhREVOU08gSW50ZXJuYXRpb25hbCBBbWVyaWNhLCBJ\n" +
                        "bmMuMRUwEwYDVQQLEwxOZXcgTW9iaWxpdHkxKzApBgNVBAMTIkRFTlNPIE5ldyBN\n" +
                        "b2JpbGl0eSBJbnRlcm1lZGlhdGUgQ0EwIBcNMTkwNDExMTM0ODE4WhgPMjExOTAz\n" +
                        "MTgxNDQ4MThaMIGPMQswCQYDVQQGEwJVUzERMA8GA1UECBMITWljaGlnYW4xEzAR\n" +
                        "BgNVBAcTClNvdXRoZmllbGQxKjAoBgNVBAoTIURFTlNPIEludGVybmF0aW9uYWwg\n" +
                        "QW1lcmljYSwgSW5jLjEVMBMGA1UECxMMTmV3IE1vYmlsaXR5MRUwEwYDVQQDEwww\n" +
                        "MDAwMDAwMDAwMDAwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDmvolT\n" +
                        "AJ+p7bxiTUlAlKC2UWraL+80TZ+mN63f22HHyBMwrM3nElz1Fji7afRkZZwUSkt+\n" +
                        "Z1pdFMZOYprMVzYp5IpIdaGtHe4T3fqBrefZ3aZ/CUSqovsH/Pbv/9sUY3TozBTc\n" +
                        "XAokaVGQtHkLS3ac8eq66ZjYBYt1dQMS6vI8pZcuwEXUJdPdPUjcioB30eO49rvK\n" +
                        "WGJjzeiLYnJUhZp6dlxqbTH6MbvvwcazDRSXi7DuYuKRcCyrrHRnpECFUl3X3ue3\n" +
                        "+NR5aBTKqM1IV659bXL2/hbZmfXecUEu9znFtGQURnG/k0PCPFv6yaTVNYON2sgF\n" +
                        "COBPipuF/dWg7jW/AgMBAAGjcTBvMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAU\n" +
                        "BggrBgEFBQcDAQYIKwYBBQUHAwIwHQYDVR0OBBYEFNzuDCy09fVW0Fg98axTVZq3\n" +
                        "3IBeMB8GA1UdIwQYMBaAFF4ZMVeuliRt3OFmT/dj0eXNoNm8MA0GCSqGSIb3DQEB\n" +
                        "CwUAA4IBAQACsRyYlateoIksFNNUx+jBlWmSfhM59GqoLECoLKEB41MvCqGl2v9j\n" +
                        "PZa4O3Aq4AOEwSqJbCMW4MQrkejj5zOJbE4guwEXKJYUg6oeXd5t6wkr/kpplhVY\n" +
                        "I9kyCBAbbrn7T3eH/B3pp5BNAkr3KxT1I+0csZ4SYXemXmweUDE8MlXLB8e/zNk/\n" +
                        "X6fPpWJMi8VIfpIJkz8SIOO2bpTMAfZtBImKUR9pT2ZozkT6WN/Oypoe/cuD3L0r\n" +
                        "Crb/feRiMvcCOo/TECbWsEW4OpVk8bJ/B/D5QciSHMBj9fsktzZfv5k0xdzL28DG\n" +
                        "z/TjSdE9tY0hUlq0kOeHHRG0Cbqm06m0\n" +
                        "-----END CERTIFICATE-----").toByteArray()
            )
            // The PEM text is parsed as an X.509 certificate and only its public key is returned.
            // A CertificateException is printed and turned into null. The certificate is parsed
            // again on every call.
            return (CertificateFactory.getInstance("X509")
                .generateCertificate(byteArrayInputStream) as X509Certificate)
                .publicKey
        } catch (certificateException: CertificateException) {
            certificateException.printStackTrace()
            return null
        }
    }

    fun randomRangeEmptyMessage(from: Number, until: Number): String {
        // The bracket and parenthesis show a half-open range, so until itself is excluded.
        return "Random range is empty: [" + from + ", " + until + ")."
    }

    fun build(builder: id.f_2): id.f_2 {
        val mapBuilder = builder.a
        // b() is called and flag l is set on the builder's map before returning. An empty builder
        // returns id.f_2.b instead of itself.
        mapBuilder.b()
        mapBuilder.l = true
        return if (builder.size <= 0) id.f_2.b else builder
    }

    // Returns COROUTINE_SUSPENDED while the join has not completed yet.
    fun cancelAndJoin(job: kg.r1_2, continuation: kd.d_2): Any? {
        // Cancels before joining. Any result other than COROUTINE_SUSPENDED is reported as Unit.
        job.cancel(null)
        val result = job.l0(continuation)
        return if (result !== ld.a_2.COROUTINE_SUSPENDED) Unit else result
    }

    fun cancelConsumer(channel: mg.w_2, cause: Throwable?) {
        // A CancellationException cause is used as is. Any other non-null cause is passed to a_2.a
        // with the message "Channel was consumed, consumer had failed". A null cause cancels the
        // channel with null.
        var cancellationException: CancellationException? = null
        if (cause != null) {
            if (cause is CancellationException) {
                cancellationException = cause
            }
            if (cancellationException == null) {
                cancellationException = com.google.android.gms.common.api.internal.a_2.a(
                    "Channel was consumed, consumer had failed", cause
                )
            }
        }
        channel.cancel(cancellationException)
    }

    fun unboxValue(value: Any?, descriptor: je.b_2): Any? {
        // The value is returned unchanged for a je.l0_2 descriptor passing kf.i_2.d, or when no
        // type or class is found. Only otherwise is "unbox-impl" invoked on it by reflection.
        if (descriptor is je.l0_2 && kf.i_2.d(descriptor as je.b1_2)) {
            return value
        }
        val type: yf.b0_2? = getReturnType(descriptor)
        if (type != null) {
            val jClass: Class<*>? = getJavaClassForType(type)
            if (jClass != null) {
                return getUnboxMethod(jClass, descriptor).invoke(value)
            }
        }
        return value
    }

    fun plus(collection: Collection<Any?>?, collection2: Collection<Any?>): Collection<Any?>? {
        // The result depends on the inputs. An empty second collection returns the first, even if
        // it is null. A null first returns the second. A LinkedHashSet first is mutated in place.
        // Anything else is copied into a new LinkedHashSet. For example, list [1, 2] plus [2, 3]
        // gives a new set {1, 2, 3} and leaves the list untouched.
        return if (collection2.isEmpty()) {
            collection
        } else if (collection == null) {
            collection2
        } else if (collection is LinkedHashSet<*>) {
            val mutableSet = collection as LinkedHashSet<Any?>
            mutableSet.addAll(collection2)
            collection
        } else {
            val linkedHashSet = LinkedHashSet(collection)
            linkedHashSet.addAll(collection2)
            linkedHashSet
        }
    }

    fun createTypeCheckerContext(
        firstFlag: Boolean,
        secondFlag: Boolean = true,
        typeSystemContext: ib.w_2 = ib.w_2.b,
        kotlinTypePreparator: zf.d_2 = zf.d_2.a_2.b,
        kotlinTypeRefiner: zf.e_2 = zf.e_2.a_2.b
    ): yf.x0_2 {
        // Only forwards its arguments; the defaults are the b instances of each type.
        return yf.x0_2(firstFlag, secondFlag, typeSystemContext, kotlinTypePreparator, kotlinTypeRefiner)
    }

    fun createJvmCallWrapper(
        caller: ee.e_2,
        descriptor: je.u_2,
        flag: Boolean
    ): ee.e_2 {
        var wrap = true
        // Wrapping is skipped only when no parameter, neither the return type nor the receiver type pass kf.i_2.c.
        if (!kf.i_2.a(descriptor)) {
            // The loop stops at the first parameter whose type passes kf.i_2.c, leaving wrap true.
            // Once parameters run out, the return type and then the receiver type decide.
            val iterator: Iterator<je.a1_2> = descriptor.f().iterator()
            while (true) {
                if (iterator.hasNext()) {
                    if (kf.i_2.c(iterator.next().getType())) {
                        break
                    }
                } else {
                    val returnType: yf.b0_2? = descriptor.getReturnType()
                    // For an ee.d_2 caller the receiver type is not checked, so only the return
                    // type can force wrapping.
                    if (!(returnType != null && kf.i_2.c(returnType)) && (caller is ee.d_2 || !(getReturnType(
                            descriptor
                        )?.let(kf.i_2::c) ?: false))
                    ) {
                        wrap = false
                    }
                    break
                }
            }
        }
        // Otherwise the caller is returned unchanged.
        return if (wrap) ee.g_2(caller, descriptor, flag) else caller
    }

    fun ensureJobActive(context: kd.f_2) {
        val job: kg.r1_2? = context.get(kg.r1_2.b_2.a)
        // A context without a Job passes. Only a present, inactive Job throws, and what is thrown
        // is whatever job.h() returns.
        if (job != null && !job.isActive) {
            throw job.h()
        }
    }

    fun failAssertion(format: String, vararg args: Any?): Unit {
        // Always throws AssertionError with the "INTERNAL ASSERTION FAILED: " prefix; the Unit
        // return type only lets it be called as a statement.
        val str = String.format(format, *args)
        throw AssertionError("INTERNAL ASSERTION FAILED: $str")
    }

    fun getReturnType(descriptor: je.b_2): yf.b0_2? {
        // K()'s type is preferred. If both K() and H() are null, the result is null. With only
        // H(), a je.i_2 descriptor uses H()'s type, and any other descriptor uses m() of its
        // container when that container is a je.e_2, or null when it is not.
        val receiver = descriptor.K()
        val fallbackReceiver = descriptor.H()
        return if (receiver != null) {
            receiver.getType()
        } else if (fallbackReceiver == null) {
            null
        } else if (descriptor is je.i_2) {
            fallbackReceiver.getType()
        } else {
            val container = descriptor.d_5()
            val classDeclaration: je.e_2? =
                if (container is je.e_2) container
                else null
            classDeclaration?.m()
        }
    }

    fun requireJob(context: kd.f_2): kg.r1_2 {
        // Unlike isJobActive, a missing Job is an error here, and the context is included in the
        // message.
        return context.get(kg.r1_2.b_2.a)
            ?: throw IllegalStateException(("Current context doesn't contain Job in it: "
                    + context).toString())
    }

    fun getUnboxMethod(jClass: Class<*>, descriptor: je.b_2): Method {
        return try {
            // The lookup uses the exact name "unbox-impl" with no parameters. A missing method
            // becomes de.m0_2 naming both the class and the descriptor.
            jClass.getDeclaredMethod("unbox-impl")
        } catch (e: NoSuchMethodException) {
            throw de.m0_2("No unbox method found in inline class: $jClass (calling $descriptor)")
        }
    }

    fun invokeBlock(value: xf.i_2, p: ae.l_2): Any? {
        // p is not used; only value is invoked.
        return value.invoke()
    }

    fun require(condition: Boolean, format: String, vararg args: Any?): Unit {
        // A false condition ends in the AssertionError thrown by failAssertion, with the formatted
        // message.
        if (!condition) {
            failAssertion(format, *args)
            throw NullPointerException()
        }
    }

    fun requireNotNull(value: Any?, format: String, vararg args: Any?): Unit {
        // Only null fails, with the same AssertionError path as require.
        if (value == null) {
            failAssertion(format, *args)
            throw NullPointerException()
        }
    }

    fun setHashCode(set: Set<Any?>): Int {
        // Sums element hash codes, with null counting as 0, the rule Set.hashCode uses; the Int
        // sum wraps on overflow. For example, {1, 2, null} gives 1 + 2 + 0 = 3.
        var size = 0
        for (element in set) {
            val hashCodeFor = element?.hashCode() ?: 0
            size += hashCodeFor
        }
        return size
    }

    fun isJobActive(context: kd.f_2): Boolean {
        val job: kg.r1_2? = context.get(kg.r1_2.b_2.a)
        // Unlike ensureJobActive, this reports rather than throws, and a missing Job counts as
        // active.
        return if (job != null) job.isActive else true
    }

    fun isValidPriority(node: a6.n_2): Boolean {
        // A node is valid only when S() is empty and it is either empty or one of a6.f_2, a6.s_2
        // or a6.e_2.
        return node.S().isEmpty() && (node.isEmpty() || node is a6.f_2 || node is a6.s_2
                || node is a6.e_2)
    }

    fun filterRelevant(list: ArrayList<Any?>): fg.c_2<Any?> {
        val result = fg.c_2<Any?>()
        for (element in list) {
            // Null elements and the single rf.i_2.b_2.b instance are skipped. A non-null element
            // of any other type fails the cast with ClassCastException.
            val item = element as rf.i_2? ?: continue
            if (item !== rf.i_2.b_2.b) result.add(element)
        }
        return result
    }

    fun nextLongInRange(random: xd.c_2.a_2, range: zd.l_2): Long {
        return when {
            // The range is inclusive [a, b]. If b is below Long.MAX_VALUE, d gets (a, b + 1)
            // without overflow. Otherwise, if a is above Long.MIN_VALUE, d gets (a - 1, b) and 1
            // is added to its result. Only the full Long range falls through to c(). For example,
            // [5, 10] calls d(5, 11).
            range.isEmpty() -> {
                throw IllegalArgumentException("Cannot get random in empty range: " + range)
            }
            range.b < Long.MAX_VALUE -> random.d(range.a, range.b + 1L)
            range.a > Long.MIN_VALUE -> random.d(range.a - 1L, range.b) + 1L
            else -> random.c()
        }
    }

    fun parsePriority(value: Any?): a6.n_2 {
        var node: a6.n_2 = a6.o_2.a(value)
        // An a6.l_2 node is rebuilt as an a6.f_2 holding its Long value as a Double before
        // validation, so 5L becomes 5.0. Any node that then fails isValidPriority throws o5.c_2.
        if (node is a6.l_2) {
            node = a6.f_2(
                (node.getValue() as Long).toDouble(),
                a6.g_2.e
            )
        }
        if (isValidPriority(node)) {
            return node
        }
        throw o5.c_2(
            StringUtils2.c(
                "Node",
                " contains invalid priority: Must be a string, double, ServerValue, or null"
            )
        )
    }

    fun singletonSet(element: Any?): Set<Any?> {
        // Collections.singleton gives an immutable one-element set, and null is accepted as the
        // element.
        val singleton: Set<Any?> = Collections.singleton(element)
        return singleton
    }

    override fun zza(): Any? {
        // Reading the list makes sure its class is initialised first.
        val entries = z_2.a
        return zzov.zzb()
    }
}
