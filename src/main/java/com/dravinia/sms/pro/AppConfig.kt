/*
 * Starts the application and builds the HTTP clients its screens use. At startup it lifts the
 * main-thread checks and gets the shared database helper. Each RetrofitClient.create call builds a
 * fresh OkHttp client that carries the auth interceptor. It wraps that client in Retrofit with XML
 * or JSON converters, stores the result in a shared field and returns it.
 */
package com.dravinia.sms.pro

import android.os.StrictMode
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.loading.ConverterFactoryProvider
import app.loading.LoadingDialog
import app.loading.ServiceHelper
import app.loading.SmsDatabaseHelper
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class AppConfig : MultiDexApplication() {

	companion object {
		/**
		 * Returns an unbuilt builder, so each Retrofit client builds its own OkHttpClient. All
		 * three timeouts are in seconds, and a failed connection is not retried automatically.
		 */
		private fun createHttpClient(connectTimeout: Long, readTimeout: Long, writeTimeout: Long): OkHttpClient.Builder {
			val httpClientBuilder = OkHttpClient.Builder()

			val loggingInterceptor = HttpLoggingInterceptor()
			loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

			httpClientBuilder.addInterceptor(BasicAuthInterceptor.instance)
			httpClientBuilder.connectTimeout(connectTimeout, java.util.concurrent.TimeUnit.SECONDS)
			httpClientBuilder.readTimeout(readTimeout, java.util.concurrent.TimeUnit.SECONDS)
			httpClientBuilder.writeTimeout(writeTimeout, java.util.concurrent.TimeUnit.SECONDS)
			httpClientBuilder.retryOnConnectionFailure(false)

			return httpClientBuilder
		}

		class BasicAuthInterceptor : Interceptor {

			override fun intercept(chain: Interceptor.Chain): Response {
				val original = chain.request()
				val requestBuilder = original.newBuilder()

				// Only URLs whose text contains this host get the Basic Authorization header, and
				// every other request passes through unchanged. The check is a substring match
				// over the whole URL, so a query string containing the host also matches.
				if (original.url().toString().contains("ws.sms-service.example")) {
					requestBuilder.header("Authorization", Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD"))
				}

				return chain.proceed(requestBuilder.build())
			}

			companion object {
				/**
				 * One shared interceptor is added to every client that createHttpClient builds.
				 */
				val instance = BasicAuthInterceptor()
			}
		}
	}

	override fun onCreate() {
		super.onCreate()
		MultiDex.install(this)
		// permitAll turns off the main-thread checks, so disk and network calls made on the UI
		// thread, such as the list screens' database reads, are not penalised.
		val threadPolicy = StrictMode.ThreadPolicy.Builder()
			.permitAll()
			.build()
		StrictMode.setThreadPolicy(threadPolicy)

		// Creates or fetches the helper early, with the application context.
		SmsDatabaseHelper.COMPANION.getInstance(this)
	}

	class RetrofitClient(baseUrl: String, useXml: Boolean, connectTimeout: Long, readTimeout: Long, writeTimeout: Long) {
		private val retrofit: Retrofit =
			when (useXml) {
				true -> {
					Retrofit.Builder()
						.baseUrl(baseUrl)
						.addConverterFactory(SimpleXmlConverterFactory.create())
						.client(createHttpClient(connectTimeout, readTimeout, writeTimeout).build())
						.build()
				}
				else -> {
					Retrofit.Builder()
						.baseUrl(baseUrl)
						.addConverterFactory(ConverterFactoryProvider.converterFactory)
						.addConverterFactory(GsonConverterFactory.create())
						.client(createHttpClient(connectTimeout, readTimeout, writeTimeout).build())
						.build()
				}
			}

		@JvmField var api: RestInterface = retrofit.create(RestInterface::class.java)

		companion object {
			var instance: RetrofitClient? = null
			// The service's address; runs and tests point it at another server.
			var baseUrl: String = ServiceHelper.getBaseUrl()
			fun create(
				baseUrl: String,
				dialogs: LoadingDialog? = null,
				useXml: Boolean = false,
				connectTimeout: Long = 60,
				readTimeout: Long = 60,
				writeTimeout: Long = 60
			): RetrofitClient {
				dialogs?.let {
					try {
						// The dialog is shown only if it is not already showing, and a null
						// loadingDialog counts as not showing.
						if (it.loadingDialog?.isShowing != true) {
							it.showLoading()
						}
					} catch (e: Exception) {
						// showing the loading dialog is optional, so failures are ignored
					}
				}
				// Each call replaces instance with a new client. It uses the baseUrl parameter,
				// not the companion's baseUrl field.
				instance = RetrofitClient(baseUrl, useXml, connectTimeout, readTimeout, writeTimeout)
				return instance!!
			}
		}
	}
}
