/*
 * Stand-in for PDFView (com.joanzapata.pdfview), a view that renders the pages of a PDF file, which
 * no registry here serves. It renders nothing: it reads the file that it is given, checks that it is
 * a PDF document (its "%PDF-" header), counts its page objects and shows that as a line of text.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public void load() {
            String content;
            try {
                content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                content = "";
            }
            if (!content.startsWith("%PDF-")) {
                setText("Not a PDF document");
                return;
            }
            int pages = 0;
            for (Matcher page = PAGE.matcher(content); page.find(); ) {
                pages++;
            }
            setText("PDF document, " + pages + (pages == 1 ? " page" : " pages"));
        }
    }
}
