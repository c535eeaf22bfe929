/*
 * A document entry built once from six strings: id, type, title, file, icon and count; only id and
 * file have getters, the rest are public fields.
 */
package com.GarteVia.Bean.DocumentModule;

public class Document {
    public String doc_id, doc_type, title, doc_file, docicon, count;

    public Document(String doc_id, String doc_type, String title, String doc_file, String docicon, String count) {
        this.doc_id = doc_id;
        this.doc_type = doc_type;
        this.title = title;
        this.doc_file = doc_file;
        this.docicon = docicon;
        this.count = count;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public String getDoc_file() {
        return doc_file;
    }
}
