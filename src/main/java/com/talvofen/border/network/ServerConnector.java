/*
 * Each public call builds a path under SERVER_URL, runs it on one shared OkHttp client and maps
 * the answer through Gson: get turns a body into the requested export class, post sends a value as
 * JSON and counts any body back as success. execute is the single point where failures become
 * null, whether a non-2xx status, a missing body or an exception such as a timeout. Callers wrap
 * these results or reduce them to flags.
 */
package com.talvofen.border.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.talvofen.border.entity.BorderRXWrapper;
import com.talvofen.border.entity.MessagesListRXWrapper;
import com.talvofen.border.entity.OnlineCamerasRXWrapper;
import com.talvofen.border.entity.QueueInfoRXWrapper;
import com.talvofen.border.export.Border;
import com.talvofen.border.export.BorderList;
import com.talvofen.border.export.MessagesList;
import com.talvofen.border.export.OnlineCameras;
import com.talvofen.border.export.QueueInfo;
import com.talvofen.border.export.UserMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking calls to the border server, JSON of the export classes. Must run off the main thread.
 * The wrappers are never null; their content is null when the server fails or cannot be reached.
 */
public class ServerConnector {

    private static final String TAG = "ServerConnector";

    /**
     * Base address of the server, ending with "/"; the system property border.server.url points it
     * at another server.
     */
    public static final String SERVER_URL = System.getProperty("border.server.url", "http://localhost:8080/");

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Shared by all instances, so connections are pooled; a call waits at most 10 s to connect and
     * 30 s for each read.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Gson mGson = new GsonBuilder().create();

    /**
     * Outcome of sending a message.
     */
    public static class SendingResult {

        public enum Result {
            SENT, SENDING_ERROR
        }

        public final Result result;

        public SendingResult(Result result) {
            this.result = result;
        }
    }

    /**
     * Null when the server gives no list.
     */
    public List<Border> getAllBorders() {
        BorderList list = get("borders", BorderList.class);
        // The list's field itself may be null when the JSON lacks it.
        return list == null ? null : list.borders;
    }

    public BorderRXWrapper getBorderByCode(int borderCode) {
        // The code is an int, so appending it needs no URL encoding.
        return new BorderRXWrapper(get("border?code=" + borderCode, Border.class));
    }

    public OnlineCamerasRXWrapper getOnlineCamerasByBorderCode(int borderCode) {
        return new OnlineCamerasRXWrapper(get("cameras?borderCode=" + borderCode, OnlineCameras.class));
    }

    public QueueInfoRXWrapper getQueueInfoForBorder(int borderCode) {
        return new QueueInfoRXWrapper(get("queueInfo?borderCode=" + borderCode, QueueInfo.class));
    }

    /**
     * True when the server took the report.
     */
    public Boolean sendQueueInfo(QueueInfo queueInfo) {
        return post("queueInfo", queueInfo) != null;
    }

    public MessagesListRXWrapper getMessageListForBorder(int borderCode) {
        return new MessagesListRXWrapper(get("messages?borderCode=" + borderCode, MessagesList.class));
    }

    public SendingResult sendMessage(UserMessage message) {
        // Any successful answer counts as sent, even one with an empty body; a 500 or a timeout
        // gives null from post and so SENDING_ERROR.
        return new SendingResult(post("messages", message) != null
                ? SendingResult.Result.SENT : SendingResult.Result.SENDING_ERROR);
    }

    private <T> T get(String path, Class<T> type) {
        String body = execute(new Request.Builder().url(SERVER_URL + path).build());
        try {
            // Gson returns null for a null or empty body, so a failed request passes through as
            // null without reaching the catch.
            return mGson.fromJson(body, type);
        } catch (JsonParseException e) {
            Log.w(TAG, path + " gave no " + type.getSimpleName(), e);
            return null;
        }
    }

    private String post(String path, Object value) {
        return execute(new Request.Builder().url(SERVER_URL + path)
                .post(RequestBody.create(mGson.toJson(value), JSON)).build());
    }

    /**
     * The body of a successful answer, else null.
     */
    private String execute(Request request) {
        // try-with-resources closes the response, freeing its connection on every path, including
        // a failed status.
        try (Response response = sClient.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            Log.w(TAG, request.url() + " answered " + response.code());
        } catch (Exception e) {
            Log.w(TAG, request.url() + " failed", e);
        }
        return null;
    }
}
