/*
 * Builds a Kodein module that binds two OkHttpClient and Retrofit pairs, tagged "API" and
 * "API_COMMON", as eager singletons. Each Retrofit resolves the client with its own tag, so both
 * tags must stay in step. Both clients stack the same interceptors: auth token, API version,
 * language, logging and Chucker. On older Android they also use a TLS setup from NetworkUtils. The
 * pairs differ only in that the "API" client has a disk cache and its Moshi also registers
 * QuestItemReqAdapter.
 */
package ru.welratec.magerya.di

import android.content.Context
import android.os.Build
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.mellevia.core.moshi.adapters.BigDecimalJsonAdapter
import ru.mellevia.core.moshi.adapters.FallbackIntegerEnumJsonAdapter
import ru.mellevia.core.moshi.adapters.NullPrimitiveAdapter
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.moshi.adapters.LocalDateJsonAdapter
import ru.welratec.magerya.common.moshi.adapters.ProcessNullsAdapter
import ru.welratec.magerya.common.moshi.adapters.QuestItemReqAdapter
import ru.welratec.magerya.util.NetworkUtils

fun netDiModule(context: Context) = DI.Module("netDiModule") {

    // Eager singletons are built as soon as the container starts, so the UserManager resolved here
    // must already be resolvable at that point.
    bind<OkHttpClient>("API") with eagerSingleton {
        // OkHttp runs application interceptors in the order they are added, so the logging and
        // Chucker interceptors see the headers the first three have added.
        OkHttpClient.Builder()
            .addInterceptor(tokenInterceptor(this.directDI.instance()))
            .addInterceptor(apiVersionInterceptor())
            .addInterceptor(langInterceptor())
            .addInterceptor(loggingInterceptor())
            .addInterceptor(ChuckerInterceptor(context))
            .run {
                // Android 7.1 and older: use the trust managers provided by NetworkUtils
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    // The SSL context gets NetworkUtils' trust managers, no key managers (first
                    // null) and the default random source (last null).
                    val clientBuilder = NetworkUtils
                    val sslTrustManager = clientBuilder.trustManagerFactory
                    val sslContext = SSLContext.getInstance("TLS").apply {
                        init(null, sslTrustManager.trustManagers, null)
                    }
                    // OkHttp needs the X509TrustManager paired with the socket factory. This
                    // assumes the first trust manager exists and is an X509TrustManager, otherwise
                    // the cast or index throws while the singleton is built.
                    sslSocketFactory(
                        sslContext.socketFactory,
                        sslTrustManager.trustManagers[0] as X509TrustManager
                    )
                } else {
                    // On API 26 and up the builder is returned untouched, so the platform default
                    // trust applies.
                    this
                }
            }
            .cache(Cache(context.cacheDir, 5L * 1024 * 1024))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // Cache size 5L * 1024 * 1024 gives 5,242,880 bytes under context.cacheDir. The Long literal
    // keeps the product in Long.
    bind<Retrofit>("API") with eagerSingleton {
        // The base URL comes from the "magerya.api.url" system property, with a fallback. Retrofit
        // rejects a base URL that does not end in "/".
        Retrofit.Builder()
            .baseUrl(System.getProperty("magerya.api.url", "https://api-host.example/api/"))
            .client(this.directDI.instance("API"))
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder()
                        .add(NullPrimitiveAdapter())
                        .add(FallbackIntegerEnumJsonAdapter.ADAPTER_FACTORY)
                        .add(BigDecimalJsonAdapter())
                        .add(LocalDateJsonAdapter())
                        .add(ProcessNullsAdapter())
                        .add(QuestItemReqAdapter())
                        .add(KotlinJsonAdapterFactory()) // added last so the adapters above take precedence
                        .build()
                )
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    // Same chain as the "API" client but with no response cache.
    bind<OkHttpClient>("API_COMMON") with eagerSingleton {
        OkHttpClient.Builder()
            .addInterceptor(tokenInterceptor(this.directDI.instance()))
            .addInterceptor(apiVersionInterceptor())
            .addInterceptor(langInterceptor())
            .addInterceptor(loggingInterceptor())
            .addInterceptor(ChuckerInterceptor(context))
            .run {
                // Android 7.1 and older: use the trust managers provided by NetworkUtils
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    val clientBuilder = NetworkUtils
                    val sslTrustManager = clientBuilder.trustManagerFactory
                    val sslContext = SSLContext.getInstance("TLS").apply {
                        init(null, sslTrustManager.trustManagers, null)
                    }
                    sslSocketFactory(
                        sslContext.socketFactory,
                        sslTrustManager.trustManagers[0] as X509TrustManager
                    )
                } else {
                    this
                }
            }
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // Same as the "API" Retrofit minus QuestItemReqAdapter, so request types that need it must be
    // served through the "API" binding.
    bind<Retrofit>("API_COMMON") with eagerSingleton {
        Retrofit.Builder()
            .baseUrl(System.getProperty("magerya.api.url", "https://api-host.example/api/"))
            .client(this.directDI.instance("API_COMMON"))
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder()
                        .add(NullPrimitiveAdapter())
                        .add(FallbackIntegerEnumJsonAdapter.ADAPTER_FACTORY)
                        .add(BigDecimalJsonAdapter())
                        .add(LocalDateJsonAdapter())
                        .add(ProcessNullsAdapter())
                        .add(KotlinJsonAdapterFactory()) // added last so the adapters above take precedence
                        .build()
                )
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}

private fun loggingInterceptor(): Interceptor = HttpLoggingInterceptor().apply {
    // At NONE the logging interceptor writes nothing, so traffic is only captured by Chucker.
    level = HttpLoggingInterceptor.Level.NONE
}

/**
 * A token is attached only when one is set and the caller gave no Authorization header. For
 * example, with token "abc" a plain request gets "Authorization: Token abc", while a request
 * carrying Skip-Auth loses that header and gets no token. If the token is empty or Authorization
 * is already present, the request passes on unchanged, including any Skip-Auth header.
 */
private fun tokenInterceptor(userManager: UserManager): Interceptor = Interceptor {
    it.request().newBuilder().let { builder ->
        if (userManager.token.isNotEmpty() &&
            it.request().header("Authorization") == null
        ) {
            // A "Skip-Auth" marker header suppresses the token and is stripped before sending
            val skipAuthorization = it.request().header("Skip-Auth") != null
            when (skipAuthorization) {
                true -> builder.removeHeader("Skip-Auth")
                false -> builder.addHeader("Authorization", "Token ${userManager.token}")
            }
        }
        it.proceed(builder.build())
    }
}

private fun apiVersionInterceptor(): Interceptor = Interceptor {
    // addHeader appends rather than replaces, so an Accept header set by the caller is kept next
    // to this one.
    it.request().newBuilder().let { builder ->
        builder.addHeader("Accept", "application/json; version=1.5")
        it.proceed(builder.build())
    }
}

private fun langInterceptor(): Interceptor = Interceptor {
    // The default locale is read on every request, so a locale change at runtime applies to the
    // next call. For example, ru_RU sends "ru".
    it.request().newBuilder().let { builder ->
        builder.addHeader(
            "Accept-Language",
            Locale.getDefault().language
        )
        it.proceed(builder.build())
    }
}
