/*
 * Shows word, character, ideograph, paragraph and page counts from a WordCountController. While
 * the dialog is started it is the controller's listener. Each update posts a WordCountTask that
 * calls updateCounts, which reads the totals under the counter's lock into the text views.
 * Controller and content view are static, so each new dialog replaces the ones updateCounts uses.
 * updateCounts only works after onCreate has inflated the layout.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.ui.FileOpenActivity;

public class WordCountDialog extends MessageDialog implements WordCountListener {
    /**
     * Static so the static updateCounts path can reach it; each constructor call overwrites it.
     */
    private static WordCountController controller;
    private static View contentView;

    private FileOpenActivity activity;

    public WordCountDialog(FileOpenActivity activity, WordCountController controller) {
        super(activity);
        this.activity = activity;
        if (controller == null)
            throw new AssertionError();
        WordCountDialog.controller = controller;
    }

    private static TextView getWordsView() {
        return (TextView) contentView.findViewById(WordIds.wordCount);
    }

    private static TextView getCharactersView() {
        return (TextView) contentView.findViewById(WordIds.characterCount);
    }

    private static TextView getParagraphsView() {
        return (TextView) contentView.findViewById(WordIds.paragraphCount);
    }

    private static TextView getPagesView() {
        return (TextView) contentView.findViewById(WordIds.pageCount);
    }

    static void updateCounts(WordCounter counter) {
        // Reads every total while holding the counter's monitor, the same lock the controller
        // uses.
        synchronized (counter) {
            getIdeographsView().setText(Long.toString(counter.getIdeographs()));
            getCharactersView().setText(Long.toString(counter.getCharacters()));
            getWordsView().setText(Long.toString(counter.getWords()));
            getParagraphsView().setText(Long.toString(counter.getParagraphs()));
            getPagesView().setText(Long.toString(counter.getPages()));
        }
    }

    private static TextView getIdeographsView() {
        return (TextView) contentView.findViewById(WordIds.ideographCount);
    }

    public static Dialog create(FileOpenActivity activity, WordCountController controller2) {
        WordCountDialog result;
        result = new WordCountDialog(activity, controller2);
        // The dialog is its own dismiss listener, and its onDismiss does nothing.
        result.setOnDismissListener(result);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Context context = getContext();
        setTitleText((String) context.getText(Ids.wordCountTitle));
        LayoutInflater li = LayoutInflater.from(context);
        // Kept in the static field before setContentView so the static view getters can find the
        // views.
        contentView = li.inflate(LayoutIds.wordCountDialog, null);
        setContentView(contentView);
        setNeutralButton(Ids.close, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.setListener(this);
        // Fills the views at once with the current totals, before any update arrives.
        updateCounts(controller.getCounter());
    }

    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onCountUpdated(WordCounter counter) {
        // The view update is not done here; it is posted as a task through the activity.
        new WordCountTask(this, activity, counter).post();
    }

    @Override
    protected void onStop() {
        // Once the listener is detached, later scheduleUpdate calls wait the controller's TIMEOUT.
        controller.setListener(null);
        super.onStop();
    }

    public void onClick(View v) {
    }
}
