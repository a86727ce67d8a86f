/*
 * Parses an XML list of SMS packages into a shared list and hands that list to a ValueCallback.
 * Each SMSPaket element yields a ValuePair, with key from object1 and value from object2. A pair
 * is appended when its closing tag is reached and its key has at least 10 characters. A transport
 * failure delivers the list unchanged.
 */
package app.loading;

import android.webkit.ValueCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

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

public final class SmsListCallback implements Callback<ResponseBody> {
    /**
     * Receives the ArrayList held in resultRef, not a copy.
     */
    public final ValueCallback callback;
    /**
     * Pairs are appended to the existing list, which is never cleared here. Entries already in it
     * are delivered along with the new ones, and a package that appears twice is added twice.
     */
    public final Ref.ObjectRef<ArrayList<ValuePair>> resultRef;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        } else if (t == null) {
            Intrinsics.checkNotNullParameter(t, "t");
            throw null;
        } else {
            // No error detail is passed on, so a failure looks the same as a reply with no new
            // packages.
            this.callback.onReceiveValue(this.resultRef.element);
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
                responseStr = body.string();
            } catch (IOException e) {
                // a failed read is passed on unchanged, it is not swallowed with the parse errors
                throw rethrow(e);
            }

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser myparser = factory.newPullParser();
                Intrinsics.checkExpressionValueIsNotNull(responseStr, "responseStr");
                byte[] bytes = responseStr.getBytes(Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                byte[] bs = ByteStreamsKt.readBytes(stream);
                myparser.setInput(new ByteArrayInputStream(bs), null);
                int event = myparser.getEventType();

                // smsPaket is the pair for the SMSPaket element being read. Event 0
                // (START_DOCUMENT) is skipped, 2 (START_TAG) collects values, 3 (END_TAG) may add
                // the pair, and 1 (END_DOCUMENT) ends the loop.
                for(ValuePair smsPaket = null; event != 1; event = myparser.next()) {
                    myparser.getName();
                    if (event != 0) {
                        if (event != 2) {
                            // The pair is added only at the closing SMSPaket tag, once its object
                            // tags have been read. A key of 9 characters is dropped, while a key
                            // of 10 or more is kept.
                            if (event == 3 && myparser.getName().equals("SMSPaket") && smsPaket != null && smsPaket.key.length() >= 10) {
                                this.resultRef.element.add(smsPaket);
                            }
                        } else {
                            String name = myparser.getName();
                            if (name.equals("SMSPaket")) {
                                // Each opening SMSPaket starts a new pair. object tags outside any
                                // SMSPaket are ignored while smsPaket is still null.
                                smsPaket = new ValuePair();
                            } else if (smsPaket != null) {
                                if (name.equals("object1")) {
                                    // nextText leaves the parser on the element's end tag, so the
                                    // loop's next() moves past it.
                                    String text = myparser.nextText();
                                    Intrinsics.checkExpressionValueIsNotNull(text, "myparser.nextText()");
                                    smsPaket.key = text;
                                } else if (name.equals("object2")) {
                                    String text = myparser.nextText();
                                    Intrinsics.checkExpressionValueIsNotNull(text, "myparser.nextText()");
                                    smsPaket.value = text;
                                }
                            }
                        }
                    }
                }
            } catch (XmlPullParserException e) {
                // on a parse error the packets read so far are still delivered
            } catch (IOException e) {
                // on a read error the packets read so far are still delivered
            }

            // Reached after a full parse and after either caught error.
            this.callback.onReceiveValue(this.resultRef.element);
        }
    }

    public SmsListCallback(ValueCallback callback, Ref.ObjectRef<ArrayList<ValuePair>> resultRef) {
        this.callback = callback;
        this.resultRef = resultRef;
    }

    /**
     * Rethrows the read error unchanged through an unchecked cast, letting a checked IOException
     * escape onResponse undeclared. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
