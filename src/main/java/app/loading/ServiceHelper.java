/*
 * Holds shared helpers for this package: a service base address, a date-time format, a static
 * announcement slot, coloured Alerter banners, literal string substitution, a persisted operation
 * flag and a SOAP log sender. Most of these sit on the DialogHelper singleton in dialogs. Its
 * show$default companions replace the title and duration when mask bits 4 and 8 are set, and the
 * two-argument showError and showSuccess overloads set both bits. sendLog fills a SOAP template
 * through replaceAll with XML-escaped values and posts it asynchronously, with LogResponseCallback
 * recording the reply. The operation flag is one boolean in the "PREF" shared preferences, read
 * and written by three methods.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravinia.sms.pro.AppConfig;
import com.dravinia.sms.pro.GlobalResponse;
import com.dravinia.sms.pro.R;
import com.tapadoo.alerter.Alerter;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class ServiceHelper {
    /**
     * The only format kept from the static block: day-month-year with 24-hour time and seconds.
     * The fixed English locale keeps output independent of the device locale.
     * DialogHelper.getDateTimeFormat returns this same instance.
     */
    public static final SimpleDateFormat dateTimeFormat;
    /**
     * Single DialogHelper instance; sendLog reaches replaceAll through it.
     */
    public static final ServiceHelper.DialogHelper dialogs;

    static {
        dialogs = new ServiceHelper.DialogHelper((DefaultConstructorMarker)null);
        // only the "dd-MM-yyyy HH:mm:ss" format is kept, the others are built and dropped
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
        dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    }

    @NotNull
    public static final String getBaseUrl() {
        // DialogHelper.getBaseUrl returns the same literal on its own, so a change here must be
        // made there too.
        return "https://sms-service.example/";
    }

    public static final class Announcement {
        @NotNull
        public static String announcement = "";
        /**
         * Single shared instance; the announcement itself is static and does not depend on it.
         */
        public static final ServiceHelper.Announcement instance = new ServiceHelper.Announcement();
    }

    public static final class DialogHelper {
      
        /**
         * Builds a red banner on the given activity with the given title and text.
         * durationInMillis is handed to Alerter as the display time in milliseconds.
         */
        public final void showError(@NotNull Activity activity, @NotNull String msgContent, @NotNull String msgTitle, long durationInMillis) {
            if (activity == null) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                throw null;
            } else if (msgContent == null) {
                Intrinsics.checkNotNullParameter(msgContent, "msgContent");
                throw null;
            } else if (msgTitle == null) {
                Intrinsics.checkNotNullParameter(msgTitle, "msgTitle");
                throw null;
            } else {
                Alerter alerter = Alerter.create(activity);
                alerter.setTitle(msgTitle);
                alerter.setText(msgContent);
                alerter.setTextAppearance(R.style.AlerterStyle);
                alerter.setIcon(R.drawable.ic_notifications_active);
                alerter.setDuration(durationInMillis);

                alerter.setBackgroundColorRes(android.R.color.holo_red_dark);
                alerter.setTextColorRes(android.R.color.white);
                alerter.setIconColorFilter(0);
                // show() is called after every setting in all three show methods, so new settings
                // belong before it.
                alerter.show();
            }
        }      
      
        /**
         * Bit 4 stands for msgTitle and bit 8 for durationInMillis, and a set bit replaces
         * whatever was passed. Mask 12 gives title "HATA!" and 1000 ms, while mask 8 keeps the
         * caller's title and sets only the duration.
         */
        public static void showError$default(ServiceHelper.DialogHelper helper, Activity activity, String msgContent, String msgTitle, long durationInMillis, int mask) {
            if ((mask & 4) != 0) {
                msgTitle = "HATA!";
            }
            if ((mask & 8) != 0) {
                durationInMillis = 1000L;
            }

            helper.showError(activity, msgContent, msgTitle, durationInMillis);
        }

        public final void showError(@NotNull Activity activity, @NotNull String msgContent) {
            // Mask 12 sets both defaults, so the null title and 0 duration passed here are never
            // used.
            showError$default(this, activity, msgContent, null, 0L, 12);
        }
      
        /**
         * Same steps as showError, but with a green background.
         */
        public final void showSuccess(@NotNull Activity activity, @NotNull String msgContent, @NotNull String msgTitle, long durationInMillis) {
            if (activity == null) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                throw null;
            } else if (msgContent == null) {
                Intrinsics.checkNotNullParameter(msgContent, "msgContent");
                throw null;
            } else if (msgTitle == null) {
                Intrinsics.checkNotNullParameter(msgTitle, "msgTitle");
                throw null;
            } else {
                Alerter alerter = Alerter.create(activity);
                alerter.setTitle(msgTitle);
                alerter.setText(msgContent);
                alerter.setTextAppearance(R.style.AlerterStyle);
                alerter.setIcon(R.drawable.ic_notifications_active);
                alerter.setBackgroundColorRes(android.R.color.holo_green_dark);
                alerter.setTextColorRes(android.R.color.white);
                alerter.setIconColorFilter(0);
                alerter.setDuration(durationInMillis);

                alerter.show();
            }
        }

        /**
         * Same mask rule as showError$default: 4 defaults the title to "BİLGİ" and 8 defaults the
         * duration to 1000 ms.
         */
        public static void showSuccess$default(ServiceHelper.DialogHelper helper, Activity activity, String msgContent, String msgTitle, long durationInMillis, int mask) {
            if ((mask & 4) != 0) {
                msgTitle = "BİLGİ";
            }
            if ((mask & 8) != 0) {
                durationInMillis = 1000L;
            }

            helper.showSuccess(activity, msgContent, msgTitle, durationInMillis);
        }

        public final void showSuccess(@NotNull Activity activity, @NotNull String msgContent) {
            // Mask 12 again, so the banner gets the default title and a 1000 ms duration.
            showSuccess$default(this, activity, msgContent, null, 0L, 12);
        }
      
        /**
         * Orange banner built the same way. There is no two-argument overload, so callers pass a
         * title and duration or go through showWarning$default.
         */
        public final void showWarning(@NotNull Activity activity, @NotNull String msgContent, @NotNull String msgTitle, long durationInMillis) {
            if (activity == null) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                throw null;
            } else if (msgContent == null) {
                Intrinsics.checkNotNullParameter(msgContent, "msgContent");
                throw null;
            } else if (msgTitle == null) {
                Intrinsics.checkNotNullParameter(msgTitle, "msgTitle");
                throw null;
            } else {
                Alerter alerter = Alerter.create(activity);
                alerter.setTitle(msgTitle);
                alerter.setText(msgContent);
                alerter.setTextAppearance(R.style.AlerterStyle);
                alerter.setIcon(R.drawable.ic_notifications_active);
                alerter.setBackgroundColorRes(android.R.color.holo_orange_light);
                alerter.setTextColorRes(android.R.color.white);
                alerter.setIconColorFilter(0);
                alerter.setDuration(durationInMillis);

                alerter.show();
            }
        }

        /**
         * Bit 4 sets the title to "UYARI!" and bit 8 sets the duration to 1000 ms.
         */
        public static void showWarning$default(ServiceHelper.DialogHelper helper, Activity activity, String msgContent, String msgTitle, long durationInMillis, int mask) {
            if ((mask & 4) != 0) {
                msgTitle = "UYARI!";
            }
            if ((mask & 8) != 0) {
                durationInMillis = 1000L;
            }

            helper.showWarning(activity, msgContent, msgTitle, durationInMillis);
        }

        @NotNull
        public final String replaceAll(@NotNull String XML, @NotNull String OldStr, @NotNull String NewStr) {
            if (XML == null) {
                Intrinsics.checkNotNullParameter(XML, "XML");
                throw null;
            } else if (OldStr == null) {
                Intrinsics.checkNotNullParameter(OldStr, "OldStr");
                throw null;
            } else if (NewStr == null) {
                Intrinsics.checkNotNullParameter(NewStr, "NewStr");
                throw null;
            } else {
                // split on every occurrence of OldStr, then join the parts back with NewStr
                Sequence<String> parts = StringsKt.splitToSequence(XML, new String[]{OldStr}, false, 0);
                StringBuilder builder = new StringBuilder();
                int count = 0;
                builder.append((CharSequence)"");
                Iterator<String> iterator = parts.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    ++count;
                    // NewStr goes only between parts, so n occurrences of OldStr produce exactly n
                    // insertions.
                    if (count > 1) {
                        builder.append((CharSequence)NewStr);
                    }

                    if (element == null || element instanceof CharSequence) {
                        builder.append((CharSequence)element);
                    } else if (element instanceof Character) {
                        builder.append(((Character)element).charValue());
                    } else {
                        builder.append((CharSequence)String.valueOf(element));
                    }
                }

                builder.append((CharSequence)"");
                String result = builder.toString();
                Intrinsics.checkExpressionValueIsNotNull(result, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
                return result;
            }
        }

        @NotNull
        public final SimpleDateFormat getDateTimeFormat() {
            return ServiceHelper.dateTimeFormat;
        }

        /**
         * Writes false under the flag key in the private (mode 0) "PREF" file. apply updates the
         * in-memory preferences at once and writes to disk in the background, so isOperationDone
         * sees the change immediately.
         */
        public final void resetOperationFlag(@NotNull Context ctx) {
            if (ctx == null) {
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                throw null;
            } else {
                SharedPreferences.Editor editor = ctx.getSharedPreferences("PREF", 0).edit();
                editor.putBoolean("IsIslemBitti", false);
                editor.apply();
            }
        }

        /**
         * Reads the same key. A missing key counts as false, so before any write the operation is
         * reported as not done.
         */
        public final boolean isOperationDone(@NotNull Context ctx) {
            if (ctx == null) {
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                throw null;
            } else {
                return ctx.getSharedPreferences("PREF", 0).getBoolean("IsIslemBitti", false);
            }
        }

        /**
         * Counterpart of resetOperationFlag; same file and key, set to true.
         */
        public final void markOperationDone(@NotNull Context ctx) {
            if (ctx == null) {
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                throw null;
            } else {
                SharedPreferences.Editor editor = ctx.getSharedPreferences("PREF", 0).edit();
                editor.putBoolean("IsIslemBitti", true);
                editor.apply();
            }
        }

        /**
         * The marker argument is ignored; construction has no side effects.
         */
        public DialogHelper(DefaultConstructorMarker $constructor_marker) {
        }

        @NotNull
        public final String getBaseUrl() {
            // Calls the static getter and then returns its own copy of the same literal.
            ServiceHelper.getBaseUrl();
            return "https://sms-service.example/";
        }

        public static final class LogSender {
            /**
             * Stateless singleton; each sendLog call builds its own request and result holder.
             */
            public static final ServiceHelper.DialogHelper.LogSender instance = new ServiceHelper.DialogHelper.LogSender();

            /**
             * Queues an asynchronous SOAP log call and returns without waiting. The outcome is
             * written through LogResponseCallback to a GlobalResponse created here, and that
             * callback is wrapped in LoadingCallback with ctx.
             */
            public final void sendLog(@NotNull Context ctx, @NotNull String FirebaseIdOrTCKimlikNo, @NotNull String logType, @NotNull String messageType, @NotNull String message) {
                if (ctx == null) {
                    Intrinsics.checkNotNullParameter(ctx, "ctx");
                    throw null;
                } else if (FirebaseIdOrTCKimlikNo == null) {
                    Intrinsics.checkNotNullParameter(FirebaseIdOrTCKimlikNo, "FirebaseIdOrTCKimlikNo");
                    throw null;
                } else if (logType == null) {
                    Intrinsics.checkNotNullParameter(logType, "logType");
                    throw null;
                } else if (messageType == null) {
                    Intrinsics.checkNotNullParameter(messageType, "messageType");
                    throw null;
                } else if (message == null) {
                    Intrinsics.checkNotNullParameter(message, "message");
                    throw null;
                } else {
                    // Placeholders are filled one after another, each pass returning a new string.
                    // Each caller-supplied value is escaped first, while the version literal is
                    // inserted as it is.
                    String XML = ServiceHelper.dialogs.replaceAll("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:svc=\"http://www.soap-service.example/\">\n\t<soapenv:Header />\n\t<soapenv:Body>\n\t <svc:M_MLog>\n            <svc:A>@FIREBASE_ID@</svc:A>\n            <svc:B>ANDROID</svc:B>\n            <svc:C>@LOG_TYPE@</svc:C>\n            <svc:D>@MESSAGE_TYPE@</svc:D>\n            <svc:E>@MESSAGE@</svc:E>\n            <svc:F></svc:F>\n            <svc:G>@VERSION@</svc:G>\n            <svc:X>1</svc:X>\n        </svc:M_MLog>\n    </soapenv:Body>\n</soapenv:Envelope>\n", "@FIREBASE_ID@", escapeXml(FirebaseIdOrTCKimlikNo));
                    XML = ServiceHelper.dialogs.replaceAll(XML, "@LOG_TYPE@", escapeXml(logType));
                    XML = ServiceHelper.dialogs.replaceAll(XML, "@MESSAGE_TYPE@", escapeXml(messageType));
                    XML = ServiceHelper.dialogs.replaceAll(XML, "@MESSAGE@", escapeXml(message));
                    XML = ServiceHelper.dialogs.replaceAll(XML, "@VERSION@", "3.0.3");
                    // Sent as text/xml in UTF-8, with the M_MLog SOAP action string passed next to
                    // the body.
                    RequestBody XMLRequest = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), XML);
                    Intrinsics.checkExpressionValueIsNotNull(XMLRequest, "RequestBody.create(Media\u2026ml; charset=utf-8\"), XML)");
                    // No loading dialog, XML converter, 60-second timeouts.
                    Call call = AppConfig.RetrofitClient.Companion.create(AppConfig.RetrofitClient.Companion.getBaseUrl(), null, true, 60L, 60L, 60L).api
                            .SAVE_LOG(XMLRequest, "http://www.soap-service.example/M_MLog");
                    // A fresh holder for each call, so concurrent logs do not share a result
                    // object.
                    Ref.ObjectRef respObj = new Ref.ObjectRef();
                    respObj.element = new GlobalResponse();
                    call.enqueue(new LoadingCallback<>(ctx, null, new LogResponseCallback(respObj)));
                }
            }

            // values go into element text of the SOAP envelope, so markup characters are escaped
            private static String escapeXml(String value) {
                // & must be replaced first, because replacing it later would turn the &lt;
                // produced for < into &amp;lt;. For example a<b&c becomes a&lt;b&amp;c.
                return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                        .replace("\"", "&quot;").replace("'", "&apos;");
            }
        }
    }
}
