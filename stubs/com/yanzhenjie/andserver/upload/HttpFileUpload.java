// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): commons-fileupload over an HttpCore request.
package com.yanzhenjie.andserver.upload;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.util.Streams;
import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.entity.ContentType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class HttpFileUpload {
    // Wrapped rather than extended, and parsed through getItemIterator: FileUpload's parseRequest overloads
    // name the servlet API, which is not on the classpath.
    private final FileUpload fileUpload;

    public HttpFileUpload(FileItemFactory fileItemFactory) {
        fileUpload = new FileUpload(fileItemFactory);
    }

    public List<FileItem> parseRequest(HttpRequest request) throws FileUploadException {
        HttpEntity entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
        List<FileItem> items = new ArrayList<>();
        try {
            FileItemIterator iterator = fileUpload.getItemIterator(new EntityContext(entity));
            while (iterator.hasNext()) {
                FileItemStream stream = iterator.next();
                FileItem item = fileUpload.getFileItemFactory().createItem(stream.getFieldName(),
                        stream.getContentType(), stream.isFormField(), stream.getName());
                items.add(item);
                Streams.copy(stream.openStream(), item.getOutputStream(), true);
                item.setHeaders(stream.getHeaders());
            }
            return items;
        } catch (FileUploadException | IOException e) {
            for (FileItem item : items) item.delete();
            // An I/O failure reaches the caller as a plain FileUploadException carrying only the
            // bare message. Commons-fileupload's own parseRequest instead throws an
            // IOFileUploadException whose message says that processing of the multipart/form-data
            // request failed.
            throw e instanceof FileUploadException ? (FileUploadException) e : new FileUploadException(e.getMessage(), e);
        }
    }

    /** The request's entity seen as commons-fileupload's request context. */
    private static class EntityContext implements UploadContext {
        private final HttpEntity entity;

        EntityContext(HttpEntity entity) {
            this.entity = entity;
        }

        @Override
        public String getCharacterEncoding() {
            ContentType contentType = entity == null ? null : ContentType.getLenient(entity);
            Charset charset = contentType == null ? null : contentType.getCharset();
            return charset == null ? null : charset.name();
        }

        @Override
        public String getContentType() {
            return entity == null || entity.getContentType() == null ? null : entity.getContentType().getValue();
        }

        @Override
        public long contentLength() {
            return entity == null ? 0 : entity.getContentLength();
        }

        @Override
        @Deprecated
        public int getContentLength() {
            return (int) Math.min(Integer.MAX_VALUE, contentLength());
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return entity == null ? new ByteArrayInputStream(new byte[0]) : entity.getContent();
        }
    }
}
