/*
 * Records the outcome of a log-upload call in a shared GlobalResponse holder. A transport failure
 * marks the response failed and stores the throwable's message. A reply is read in full and walked
 * with a pull parser, storing the text of the last text node as obj. A parse or read error during
 * that walk marks the response failed with a message tagged by exception type. Whoever holds the
 * same ObjectRef sees these writes, because only the fields of element are changed.
 */
package app.loading;

import com.dravinia.sms.pro.GlobalResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LogResponseCallback implements Callback<ResponseBody> {
    /**
     * Holder shared with the caller; the callback writes into the fields of element and never
     * replaces element itself.
     */
    public final Ref.ObjectRef<GlobalResponse> respObj;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        } else if (t == null) {
            Intrinsics.checkNotNullParameter(t, "t");
            throw null;
        } else {
            // durum and mesaj are written only on failure paths; a successful parse leaves them as
            // they were and sets only obj.
            this.respObj.element.setDurum(false);
            this.respObj.element.setMesaj(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        } else if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        } else {
            ResponseBody body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String responseStr;
            try {
                // Reads the whole body into one string before parsing, so the parser works on an
                // in-memory copy.
                responseStr = body.string();
            } catch (IOException e) {
                // a failed read is passed on unchanged, it is not reported as a parse error
                throw rethrow(e);
            }
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser myparser = factory.newPullParser();
                Intrinsics.checkExpressionValueIsNotNull(responseStr, "responseStr");
                // The string is re-encoded as UTF-8 and copied into a fresh stream. Passing a null
                // encoding to setInput lets the parser detect the encoding from the bytes or the
                // XML declaration.
                byte[] bytes = responseStr.getBytes(Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                byte[] bs = ByteStreamsKt.readBytes(stream);
                myparser.setInput(new ByteArrayInputStream(bs), null);
                Intrinsics.checkExpressionValueIsNotNull(myparser, "myparser");
                int event = myparser.getEventType();

                // Event 1 is END_DOCUMENT and 4 is TEXT. Each text event overwrites obj, so the
                // last text node wins: <r><a>x</a><b>y</b></r> leaves obj as "y". With next(),
                // whitespace between tags also arrives as text.
                while(event != 1) {
                    myparser.getName();
                    if (event == 4) {
                        this.respObj.element.setObj(myparser.getText().toString());
                    }

                    event = myparser.next();
                }

                return;
            } catch (XmlPullParserException e) {
                // The exception type is prefixed to its message, so a parser message M is stored
                // as "[XmlPullParserException] - M".
                this.respObj.element.setDurum(false);
                this.respObj.element.setMesaj(new StringBuilder().append("[XmlPullParserException] - ").append(e.getMessage()).toString());
            } catch (IOException e) {
                this.respObj.element.setDurum(false);
                this.respObj.element.setMesaj(new StringBuilder().append("[IOException] - ").append(e.getMessage()).toString());
            }
        }
    }

    public LogResponseCallback(Ref.ObjectRef<GlobalResponse> respObj) {
        this.respObj = respObj;
    }

    /**
     * Throws its argument unchanged through an unchecked cast to T, which lets a checked
     * IOException leave onResponse without being declared. The RuntimeException return type only
     * lets callers write throw rethrow(e); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
