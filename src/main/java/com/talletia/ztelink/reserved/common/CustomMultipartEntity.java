/*
 * Builds a multipart/form-data request body in memory for the loopj HTTP client. Each add call
 * appends one boundary-delimited part to a shared byte buffer. The closing boundary is appended
 * only when the body is read, which happens in getContentLength, getContent and writeTo. Each of
 * those rebuilds the whole body, so every part must be added before the entity is sent. Progress
 * is reported once, as total of total, after the whole body has been written.
 */
package com.talletia.ztelink.reserved.common;

import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * A multipart/form-data body built in memory; the progress handler hears the bytes written.
 */
public class CustomMultipartEntity extends AbstractHttpEntity {
    /**
     * Fixed for the entity's lifetime, and reused in the content type and in every part delimiter.
     */
    private final String boundary = "----FormBoundary" + System.currentTimeMillis();
    /**
     * Holds the parts without the closing delimiter, so body() can add that delimiter on every
     * read while the buffer stays open for more parts.
     */
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();
    private final ResponseHandlerInterface progressHandler;
    private boolean repeatable;

    public CustomMultipartEntity(ResponseHandlerInterface progressHandler) {
        this.progressHandler = progressHandler;
        // The receiver splits the body with the boundary named here, so it must match the one
        // written into each part.
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void setIsRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void addPartWithoutContentAndCharset(String key, String value, String encoding) {
        try {
            write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
            // The value uses the caller's encoding while the headers are UTF-8; an unsupported
            // encoding name surfaces as IllegalArgumentException.
            parts.write(value.getBytes(encoding));
            write("\r\n");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void addPart(String key, File file, String type, String fileName) {
        try {
            write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\""
                    + fileName + "\"\r\nContent-Type: " + type + "\r\n\r\n");
            // Reads the whole file into memory; a missing or unreadable file ends in
            // IllegalArgumentException.
            parts.write(Files.readAllBytes(file.toPath()));
            write("\r\n");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void write(String text) throws IOException {
        parts.write(text.getBytes("UTF-8"));
    }

    private byte[] body() {
        // The closing delimiter is the boundary with two trailing dashes.
        byte[] end = ("--" + boundary + "--\r\n").getBytes();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(parts.toByteArray(), 0, parts.size());
        all.write(end, 0, end.length);
        return all.toByteArray();
    }

    @Override
    public boolean isRepeatable() {
        return repeatable;
    }

    @Override
    public long getContentLength() {
        // Built the same way as in writeTo, so the reported length equals the bytes sent.
        return body().length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(body());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] body = body();
        out.write(body);
        // Sent once, after the write, with current and total both equal to the body length.
        progressHandler.sendProgressMessage(body.length, body.length);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
