/*
 * Part of the stand-in for the rescue service's backend (see StandInServer): reads the body of a
 * request as the app sends it, either application/x-www-form-urlencoded (UTF-8) or
 * multipart/form-data (text parts become fields, parts with a filename become files).
 */
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields and uploaded files of one request.
 */
final class FormParser {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** One file part of a multipart body. */
    static final class FilePart {
        String filename;
        byte[] data;
    }

    final Map<String, String> fields = new HashMap<>();
    final List<FilePart> files = new ArrayList<>();

    /**
     * Reads the body according to its Content-Type.
     */
    static FormParser parse(String contentType, byte[] body) {
        FormParser form = new FormParser();
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            form.multipart(boundary(contentType), body);
        } else if (body.length > 0) {
            form.urlencoded(new String(body, UTF8));
        }
        return form;
    }

    private void urlencoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new IllegalArgumentException("multipart body without boundary");
    }

    /**
     * Body layout: --B CRLF headers CRLF CRLF content CRLF --B ... CRLF --B-- .
     */
    private void multipart(String boundary, byte[] body) {
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(UTF8);
        byte[] headerEnd = "\r\n\r\n".getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            int headStart = pos + 2;
            int headStop = indexOf(body, headerEnd, headStart);
            if (headStop < 0) {
                break;
            }
            int contentStart = headStop + headerEnd.length;
            int contentStop = indexOf(body, nextDelimiter, contentStart);
            if (contentStop < 0) {
                break;
            }
            String headers = new String(body, headStart, headStop - headStart, UTF8);
            byte[] content = new byte[contentStop - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            addPart(headers, content);
            pos = contentStop + 2;
        }
    }

    private void addPart(String headers, byte[] content) {
        String disposition = null;
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                disposition = line.substring("content-disposition:".length());
            }
        }
        if (disposition == null) {
            return;
        }
        Matcher name = NAME.matcher(disposition);
        if (!name.find()) {
            return;
        }
        Matcher filename = FILENAME.matcher(disposition);
        if (filename.find()) {
            FilePart part = new FilePart();
            part.filename = filename.group(1);
            part.data = content;
            files.add(part);
        } else {
            fields.put(name.group(1), new String(content, UTF8));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
