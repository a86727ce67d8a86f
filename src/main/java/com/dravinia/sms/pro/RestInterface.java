/*
 * Retrofit declarations of three POST calls to one SOAP web service endpoint. The op query
 * parameter selects each operation. Callers supply the raw request body and the SOAPAction header,
 * and get back the unparsed ResponseBody.
 */
package com.dravinia.sms.pro;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RestInterface {

	    @POST("NBYS_MobilWS.asmx?op=MobilSMSGet")
		Call<ResponseBody> GET_SMS_LIST(@Body RequestBody body, @Header("SOAPAction") String actionName);

	    @POST("NBYS_MobilWS.asmx?op=M_Rcg")
		Call<ResponseBody> GET_CLIENT_CONFIG(@Body RequestBody body, @Header("SOAPAction") String actionName);

		@POST("NBYS_MobilWS.asmx?op=M_MLog")
		Call<ResponseBody> SAVE_LOG(@Body RequestBody body, @Header("SOAPAction") String actionName);
}
