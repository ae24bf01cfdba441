// Stand-in for the Kalle HTTP client's form body (com.yanzhenjie.kalle.FormBody): only the members this
// app calls; turned into an OkHttp url-encoded or multipart body.
package com.yanzhenjie.kalle;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Text parameters and file parts of a POST body. Without files it is sent as
 * application/x-www-form-urlencoded (UTF-8); with at least one file as multipart/form-data, the
 * text parameters first and the files after them, each in the order added.
 */
public class FormBody {

    private final List<String[]> params;
    private final List<String> binaryNames;
    private final List<FileBinary> binaries;

    private FormBody(Builder builder) {
        this.params = new ArrayList<>(builder.params);
        this.binaryNames = new ArrayList<>(builder.binaryNames);
        this.binaries = new ArrayList<>(builder.binaries);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The OkHttp body for this form. Used by the stand-in's request class, not by the app.
     */
    public RequestBody toRequestBody() {
        if (binaries.isEmpty()) {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
            for (String[] param : params) {
                form.add(param[0], param[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] param : params) {
            multipart.addFormDataPart(param[0], param[1]);
        }
        for (int i = 0; i < binaries.size(); i++) {
            FileBinary binary = binaries.get(i);
            multipart.addFormDataPart(binaryNames.get(i), binary.fileName(), binary.toRequestBody());
        }
        return multipart.build();
    }

    /**
     * Collects parameters and files for a FormBody.
     */
    public static class Builder {

        private final List<String[]> params = new ArrayList<>();
        private final List<String> binaryNames = new ArrayList<>();
        private final List<FileBinary> binaries = new ArrayList<>();

        private Builder() {
        }

        /**
         * Adds a text parameter; a null value is sent as an empty string.
         */
        public Builder param(String name, String value) {
            params.add(new String[]{name, value == null ? "" : value});
            return this;
        }

        /**
         * Adds a file part under the given field name.
         */
        public Builder binary(String name, FileBinary binary) {
            binaryNames.add(name);
            binaries.add(binary);
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }
}
