/*
 * Turns a remote-config XML reply into an UpdateInfo and hands it to a ValueCallback. A transport
 * failure, an empty body or a parse error sets dismissable to false and puts a message in title. A
 * successful parse walks RemoteConfig elements, each carrying a key in object1 and a value in
 * object2, and copies known keys into url, version, message or forced. The announcement text is
 * also copied into the static ServiceHelper.Announcement field. In each of these paths the
 * UpdateInfo held in resultRef is passed to the callback once.
 */
package app.loading;

import android.webkit.ValueCallback;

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

public final class RemoteConfigCallback implements Callback<ResponseBody> {
    /**
     * Holder whose element is filled in place; the callback receives element itself, not a copy.
     */
    public final Ref.ObjectRef<UpdateInfo> resultRef;
    /**
     * Receives the filled UpdateInfo on both failure and response paths.
     */
    public final ValueCallback callback;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        } else if (t == null) {
            Intrinsics.checkNotNullParameter(t, "t");
            throw null;
        } else {
            // dismissable false marks every failure path in this class, and title then holds the
            // reason instead of the success text.
            this.resultRef.element.dismissable = false;
            this.resultRef.element.title = t.getMessage();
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
            label12: {
                // An absent body gets the fixed literal as title. Control then falls through to
                // the single delivery at the end of onResponse.
                if (response.body() == null) {
                    this.resultRef.element.dismissable = false;
                    this.resultRef.element.title = "Sunucudan yanıt gelmediği için işleminize devam edilemiyor. Lütfen tekrar deneyiniz!";
                } else {
                    ResponseBody body = response.body();
                    String responseStr;
                    if (body != null) {
                        try {
                            responseStr = body.string();
                        } catch (IOException e) {
                            // a failed read is passed on unchanged, it is not reported as a parse error
                            throw rethrow(e);
                        }
                    } else {
                        responseStr = null;
                    }

                    StringBuilder str;
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser myparser = factory.newPullParser();
                        ByteArrayInputStream stream;
                        if (responseStr != null) {
                            byte[] bytes = responseStr.getBytes(Charsets.UTF_8);
                            Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                            stream = new ByteArrayInputStream(bytes);
                        } else {
                            stream = null;
                        }

                        // The bytes are copied once more and parsed with a null encoding, so the
                        // parser detects it from the content.
                        byte[] bs = ByteStreamsKt.readBytes(stream);
                        myparser.setInput(new ByteArrayInputStream(bs), null);
                        Intrinsics.checkExpressionValueIsNotNull(myparser, "myparser");
                        int event = myparser.getEventType();

                        // remote is the pair for the RemoteConfig element being read. Event 0 is
                        // START_DOCUMENT and is skipped, 2 is START_TAG where values are
                        // collected, 3 is END_TAG where they are applied, and 1 ends the loop.
                        for(TextPair remote = null; event != 1; event = myparser.next()) {
                            myparser.getName();
                            if (event != 0) {
                                if (event != 2) {
                                    // A pair is applied only at the closing RemoteConfig tag, so a
                                    // key and value count once both object1 and object2 inside it
                                    // have been read. A later RemoteConfig with the same key
                                    // overwrites an earlier one.
                                    if (event == 3 && Intrinsics.areEqual(myparser.getName(), "RemoteConfig")) {
                                        if (remote != null) {
                                            switch(remote.first) {
                                            // Keys not listed here fall to default and change no
                                            // field, but they still count as success below.
                                            case "MobilSMS_DownloadURL":
                                                this.resultRef.element.url = remote.second;
                                                break;
                                            case "MobilSMS_GuncelVersion":
                                                this.resultRef.element.version = remote.second;
                                                break;
                                            case "MobilSMS_Duyuru":
                                                this.resultRef.element.message = remote.second;
                                                if (this.resultRef.element.message != null) {
                                                    // Copied into a static slot so code without this
                                                    // UpdateInfo can show the latest announcement.
                                                    ServiceHelper.Announcement.announcement = this.resultRef.element.message;
                                                    break;
                                                }

                                                Intrinsics.checkNotNullParameter(null, "<set-?>");
                                                throw null;
                                            case "MobilSMS_UygulamaGiris":
                                                // The value must be an integer, and only 1 means
                                                // forced. For example
                                                // <object1>MobilSMS_UygulamaGiris</object1><object2>1</object2>
                                                // sets forced to true, while "0" or "2" sets it to
                                                // false. A non-integer value throws
                                                // NumberFormatException, which is not caught here,
                                                // so the callback is not reached.
                                                this.resultRef.element.forced = Integer.parseInt(remote.second) == 1;
                                                break;
                                            default:
                                                break;
                                            }

                                            // Set after each completed RemoteConfig, including
                                            // ones with an unrecognised key. A reply with at least
                                            // one such element ends with dismissable true unless a
                                            // later parse error resets it.
                                            this.resultRef.element.dismissable = true;
                                            this.resultRef.element.title = "Ba\u015far\u0131l\u0131";
                                        } else {
                                            Intrinsics.throwNpe();
                                        }
                                    }
                                } else {
                                    String it = myparser.getName();
                                    if (Intrinsics.areEqual(it, "RemoteConfig")) {
                                        // Each opening RemoteConfig starts a new pair. object1 and
                                        // object2 tags outside any RemoteConfig are ignored while
                                        // remote is still null.
                                        remote = new TextPair();
                                    } else if (remote != null) {
                                        if (Intrinsics.areEqual(it, "object1")) {
                                            // nextText returns the element's text and leaves the
                                            // parser on its end tag, so the loop's next() moves on
                                            // past that element.
                                            String text = myparser.nextText();
                                            Intrinsics.checkExpressionValueIsNotNull(text, "myparser.nextText()");
                                            remote.first = text;
                                        }

                                        if (Intrinsics.areEqual(it, "object2")) {
                                            String text = myparser.nextText();
                                            Intrinsics.checkExpressionValueIsNotNull(text, "myparser.nextText()");
                                            remote.second = text;
                                        }
                                    }
                                }
                            }
                        }
                        // Leaving the labelled block skips both catch handlers and goes straight
                        // to delivery.
                        break label12;
                    } catch (XmlPullParserException e) {
                        // On a parse or read error the title carries the exception type and
                        // message. Fields already set by earlier RemoteConfig elements stay as
                        // they are.
                        this.resultRef.element.dismissable = false;
                        UpdateInfo info = this.resultRef.element;
                        str = new StringBuilder();
                        info.title = str.append("[XmlPullParserException] - ").append(e.getMessage()).toString();
                    } catch (IOException e) {
                        this.resultRef.element.dismissable = false;
                        UpdateInfo info = this.resultRef.element;
                        str = new StringBuilder();
                        info.title = str.append("[IOException] - ").append(e.getMessage()).toString();
                    }
                }
            }

            // Single delivery point for the empty-body, success and caught-error paths.
            this.callback.onReceiveValue(this.resultRef.element);
        }
    }

    public RemoteConfigCallback(Ref.ObjectRef<UpdateInfo> resultRef, ValueCallback callback) {
        this.resultRef = resultRef;
        this.callback = callback;
    }

    /**
     * Rethrows the read error unchanged through an unchecked cast, so a checked IOException
     * escapes onResponse without being declared. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
