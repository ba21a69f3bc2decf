/*
 * A full-screen dimmed overlay for composing a chat message, with channel tabs, a whisper-target
 * row, a single-line input with a UTF-8 byte counter, an optional emoji picker and a strip of
 * recent chat lines that is re-polled every second. Results leave the view only through the
 * constructor callbacks: channel and whisper-target changes, the sent text, and closing. The byte
 * limit comes from maxPayloadBytes, given the current channel code and whether the text starts
 * with "/". Companion's input filter enforces that limit while the user types, and the counter
 * displays it. open installs keyboard-height tracking and focuses a field. close is guarded by the
 * closed flag, so it runs once; it also ends the history polling and detaches the view.
 */
package com.garlerix.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ChatComposerView extends FrameLayout {
    public static final Companion Companion = new Companion();

    /**
     * Stateless holder for the byte-length filter factory. The outer class reaches it as
     * Companion.utf8ByteLengthFilter.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * The limit function receives the whole text the edit would produce, so the limit can
         * depend on content. The bytes of the untouched text around the replaced range are
         * subtracted from that limit, and what remains is the budget for the inserted characters.
         */
        public final InputFilter utf8ByteLengthFilter(Function1 limit) {
            limit.getClass();
            return (source, start, end, dest, dstart, dend) -> {
                // dest is split around the replaced range dstart..dend. before and after are the
                // parts that survive the edit unchanged.
                String before = dest.subSequence(0, dstart).toString();
                String after = dest.subSequence(dend, dest.length()).toString();
                int limitBytes = ((Number) limit.invoke(before + source.subSequence(start, end) + after)).intValue();
                byte[] fixedBytes = (before + after).getBytes(Charsets.UTF_8);
                fixedBytes.getClass();
                int allowed = limitBytes - fixedBytes.length;
                // Returning "" drops the whole insertion when the surrounding text already uses
                // the budget. A pure deletion is unaffected, because its source is already empty.
                if (allowed <= 0) return "";
                StringBuilder out = new StringBuilder();
                int idx = start;
                while (idx < end) {
                    int next;
                    // A surrogate pair is taken as one unit, so a supplementary character (two
                    // chars, four UTF-8 bytes) is either kept whole or dropped whole and never
                    // split.
                    if (Character.isHighSurrogate(source.charAt(idx)) && idx + 1 < end && Character.isLowSurrogate(source.charAt(idx + 1))) {
                        next = idx + 2;
                    } else {
                        next = idx + 1;
                    }
                    CharSequence unit = source.subSequence(idx, next);
                    // Worked example: with allowed = 5 and source "aé😀", "a" takes 1 byte and "é"
                    // takes 2, for a running total of 3. Then 3 + 4 for the emoji exceeds 5, so
                    // the loop stops and "aé" is returned.
                    int unitBytes = unit.toString().getBytes(Charsets.UTF_8).length;
                    // The running size is measured by re-encoding the accepted prefix on each pass
                    // rather than keeping a counter.
                    int outBytes = out.toString().getBytes(Charsets.UTF_8).length;
                    if (outBytes + unitBytes > allowed) break;
                    out.append(unit);
                    idx = next;
                }
                // null tells the framework to accept the source unchanged. Otherwise the accepted
                // prefix replaces the typed text.
                return out.length() == end - start ? null : out.toString();
            };
        }
    }

    private final Activity activity;
    /**
     * Called with the channel code and a flag for a leading "/" command; it returns the byte limit
     * as a Number.
     */
    private final Function2 maxPayloadBytes;
    private final int initialChannel;
    private final Function1 onChannelChanged;
    private final Function1 onWhisperTargetChanged;
    private final Function1 onSend;
    private final Function0 onClosed;
    private final Function0 recentChatLines;
    /**
     * The current channel code. Both assignments go through coerceIn, so it stays within
     * 0..CHANNEL_TITLE_RES.length-1.
     */
    private int channel;
    /**
     * Set once by close. It makes close and handleBack no-ops afterwards and stops historyTick
     * from reposting.
     */
    private boolean closed;
    /**
     * The last positive keyboard height seen. It is kept when the keyboard hides, so the emoji
     * picker can reuse it as its height.
     */
    private int keyboardHeight;
    private final LinearLayout panel;
    private final LinearLayout channelRow;
    /**
     * Index i holds the tab for channel code CHANNEL_ORDER[i], in display order rather than code
     * order.
     */
    private final ArrayList<TextView> channelTabs;
    private final LinearLayout whisperRow;
    private final EditText whisperField;
    private final EditText input;
    private final TextView counter;
    private final FrameLayout emojiHolder;
    private final TextView emojiButton;
    private boolean emojiVisible;
    private final LinearLayout historyBox;
    /**
     * A cache of the last string from recentChatLines, used to skip rebuilding the history views
     * when nothing changed.
     */
    private String historyText = "";
    /**
     * Reposts itself every second until closed is set. The constructor starts the cycle.
     */
    private final Runnable historyTick = new Runnable() {
        @Override
        public void run() {
            if (closed) return;
            refreshHistory();
            postDelayed(this, 1_000L);
        }
    };
    /**
     * Used only below API 30. On newer versions, window insets report the keyboard height instead.
     */
    private KeyboardHeightProbe keyboardProbe;

    public ChatComposerView(
            Activity activity,
            Function2 maxPayloadBytes,
            int initialChannel,
            String initialWhisperTarget,
            Function1 onChannelChanged,
            Function1 onWhisperTargetChanged,
            Function1 onSend,
            Function0 onClosed,
            Function0 recentChatLines
    ) {
        // Each getClass call throws NullPointerException if the matching argument is null, before
        // any state is set.
        super(activity);
        activity.getClass();
        maxPayloadBytes.getClass();
        initialWhisperTarget.getClass();
        onChannelChanged.getClass();
        onWhisperTargetChanged.getClass();
        onSend.getClass();
        onClosed.getClass();
        recentChatLines.getClass();
        this.activity = activity;
        this.maxPayloadBytes = maxPayloadBytes;
        this.initialChannel = initialChannel;
        this.onChannelChanged = onChannelChanged;
        this.onWhisperTargetChanged = onWhisperTargetChanged;
        this.onSend = onSend;
        this.onClosed = onClosed;
        this.recentChatLines = recentChatLines;
        this.panel = new LinearLayout(activity);
        this.channelRow = new LinearLayout(activity);
        this.channelTabs = new ArrayList<>(CHANNEL_TITLE_RES.length);
        this.whisperRow = new LinearLayout(activity);
        this.whisperField = new EditText(activity);
        this.input = new EditText(activity);
        this.counter = new TextView(activity);
        this.emojiButton = new TextView(activity);
        this.emojiHolder = new FrameLayout(activity);
        this.historyBox = new LinearLayout(activity);
        // A channel code out of range is coerced into the range from 0 to the last title
        // index before use.
        this.channel = RangesKt.coerceIn(initialChannel, 0, CHANNEL_TITLE_RES.length - 1);
        // The dimmed backdrop covers the parent and is clickable, so a tap anywhere outside the
        // panel closes the composer.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(COLOR_DIM);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> close());
        // The views must exist before the whisper text, channel selection and counter below can be
        // applied to them.
        buildPanel();
        // Set after buildPanel, so the 10-byte filter applies and the text watcher reports the
        // trimmed initial target through onWhisperTargetChanged.
        whisperField.setText(initialWhisperTarget);
        // With notify false, the tabs and whisper row are painted without calling onChannelChanged
        // or moving focus.
        selectChannel(channel, false);
        updateCounter();
        refreshHistory();
        // The first history refresh ran just above; polling continues from here every second.
        postDelayed(historyTick, 1_000L);
    }

    /**
     * A positive h is remembered and becomes the panel's bottom margin, which lifts the panel
     * above the keyboard. A zero or negative h drops the margin to 0 but keeps the remembered
     * height.
     */
    private final void applyKeyboardHeight(int h) {
        if (h > 0) {
            keyboardHeight = h;
        }
        ViewGroup.LayoutParams paramsRaw = panel.getLayoutParams();
        paramsRaw.getClass();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) paramsRaw;
        int bottom = h > 0 ? h : 0;
        // The panel is laid out again only when the margin actually changes.
        if (params.bottomMargin != bottom) {
            params.bottomMargin = bottom;
            panel.setLayoutParams(params);
        }
    }

    /**
     * Builds the panel tree. The addView order gives the vertical order: history, channel tabs,
     * whisper row, input row, emoji holder.
     */
    private final void buildPanel() {
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(COLOR_PANEL);
        panel.setPadding(dp(12f), dp(8f), dp(12f), dp(8f));
        // A clickable panel takes its own taps, so they don't reach the backdrop's close listener.
        panel.setClickable(true);
        panel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(panel);
        historyBox.setOrientation(LinearLayout.VERTICAL);
        historyBox.setPadding(0, 0, 0, dp(6f));
        historyBox.setVisibility(View.GONE);
        panel.addView(historyBox);
        channelRow.setOrientation(LinearLayout.HORIZONTAL);
        // Tabs are created in display order. Each click listener captures its own channel code ch.
        for (int i = 0; i < CHANNEL_ORDER.length; i++) {
            int ch = CHANNEL_ORDER[i];
            TextView tab = new TextView(activity);
            // The title is looked up by channel code, not by display position.
            tab.setText(tab.getContext().getString(CHANNEL_TITLE_RES[ch]));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            tab.setPadding(dp(4f), dp(6f), dp(4f), dp(6f));
            tab.setClickable(true);
            tab.setOnClickListener(v -> selectChannel(ch, true));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            // Every tab except the last gets a 3dp gap after it. The equal weights split the row
            // width evenly.
            lp.setMarginEnd(i == CHANNEL_ORDER.length - 1 ? 0 : dp(3f));
            tab.setLayoutParams(lp);
            channelTabs.add(tab);
            channelRow.addView(tab);
        }
        panel.addView(channelRow);
        whisperRow.setOrientation(LinearLayout.HORIZONTAL);
        whisperRow.setGravity(Gravity.CENTER_VERTICAL);
        whisperRow.setVisibility(View.GONE);
        LinearLayout.LayoutParams whisperRowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        whisperRowLp.topMargin = dp(6f);
        whisperRow.setLayoutParams(whisperRowLp);
        TextView whisperLabel = new TextView(activity);
        whisperLabel.setText(whisperLabel.getContext().getString(R.string.chat_whisper_to));
        whisperLabel.setTextColor(COLOR_TEXT_DIM);
        whisperLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        whisperField.setHint(whisperField.getContext().getString(R.string.chat_whisper_name_hint));
        whisperField.setHintTextColor(0xFF8C8C8C);
        whisperField.setTextColor(COLOR_WHISPER);
        whisperField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        whisperField.setBackground(roundedBackground(COLOR_FIELD));
        whisperField.setPadding(dp(10f), dp(6f), dp(10f), dp(6f));
        whisperField.setSingleLine(true);
        whisperField.setInputType(InputType.TYPE_CLASS_TEXT);
        whisperField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The name is capped at 10 UTF-8 bytes, as the message field caps its payload.
        whisperField.setFilters(new InputFilter[]{Companion.utf8ByteLengthFilter(content -> MAX_WHISPER_NAME_BYTES)});
        LinearLayout.LayoutParams whisperFieldLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        whisperFieldLp.setMarginStart(dp(8f));
        whisperField.setLayoutParams(whisperFieldLp);
        // Any editor action in the name field moves focus to the message input and is consumed.
        whisperField.setOnEditorActionListener((v, actionId, event) -> {
            input.requestFocus();
            return true;
        });
        whisperField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The target is reported trimmed on every edit; a null Editable is reported as "".
                String text = s != null ? StringsKt.trim(s.toString()).toString() : null;
                onWhisperTargetChanged.invoke(text != null ? text : "");
            }
        });
        whisperRow.addView(whisperLabel);
        whisperRow.addView(whisperField);
        panel.addView(whisperRow);
        LinearLayout inputRow = new LinearLayout(activity);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams inputRowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputRowLp.topMargin = dp(6f);
        inputRow.setLayoutParams(inputRowLp);
        emojiButton.setText(emojiButton.getContext().getString(R.string.chat_input_emoji));
        emojiButton.setTextColor(COLOR_TEXT_DIM);
        emojiButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        emojiButton.setGravity(Gravity.CENTER);
        emojiButton.setPadding(dp(6f), dp(6f), dp(6f), dp(6f));
        emojiButton.setClickable(true);
        // Without a usable emoji picker, the button is hidden and the holder below stays empty.
        emojiButton.setVisibility(EmojiPicker.INSTANCE.isAvailable(activity) ? View.VISIBLE : View.GONE);
        emojiButton.setOnClickListener(v -> toggleEmoji());
        inputRow.addView(emojiButton);

        input.setHint(input.getContext().getString(R.string.chat_input_hint));
        input.setHintTextColor(0xFF8C8C8C);
        input.setTextColor(0xFFFFFFFF);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        input.setBackground(roundedBackground(COLOR_FIELD));
        input.setPadding(dp(10f), dp(8f), dp(10f), dp(8f));
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // The limit is recomputed for the prospective content, so a leading "/" can switch to the
        // command limit from maxPayloadBytes.
        input.setFilters(new InputFilter[]{Companion.utf8ByteLengthFilter(content -> payloadLimit((String) content))});
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        inputLp.setMarginStart(dp(8f));
        inputLp.setMarginEnd(dp(8f));
        input.setLayoutParams(inputLp);
        input.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter key-down sends too, not only the IME send action.
            boolean sendKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEND || sendKey) {
                send();
                return true;
            }
            return false;
        });
        // Backspace removes a whole emoji token ending at the cursor.
        input.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) return false;
            Editable text = input.getText();
            if (text == null) return false;
            int selStart = input.getSelectionStart();
            // With a range selected, or when no emoji token ends at the cursor (negative start),
            // false lets the normal backspace run.
            if (selStart != input.getSelectionEnd()) return false;
            int start = EmojiPicker.INSTANCE.tokenEndingAt(text, selStart);
            if (start < 0) return false;
            text.delete(start, selStart);
            // Consuming the key stops the default backspace from also deleting one character.
            return true;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter();
            }
        });
        // Tapping the input while the picker is open switches back to the keyboard.
        input.setOnClickListener(v -> {
            if (emojiVisible) {
                toggleEmoji();
            }
        });
        inputRow.addView(input);
        counter.setTextColor(0xFF808080);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        inputRow.addView(counter);

        TextView send = new TextView(activity);
        send.setText(send.getContext().getString(R.string.chat_input_send));
        send.setTextColor(0xFFFFD873);
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        send.setPadding(dp(10f), dp(8f), dp(6f), dp(8f));
        send.setClickable(true);
        send.setOnClickListener(v -> send());
        inputRow.addView(send);

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(COLOR_TEXT_DIM);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        close.setPadding(dp(10f), dp(8f), dp(2f), dp(8f));
        close.setClickable(true);
        close.setOnClickListener(v -> close());
        inputRow.addView(close);

        panel.addView(inputRow);
        emojiHolder.setVisibility(View.GONE);
        // The default picker height is 200dp. toggleEmoji replaces it with the keyboard height
        // once a tall enough one is known.
        LinearLayout.LayoutParams emojiHolderLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(200f));
        emojiHolderLp.topMargin = dp(6f);
        emojiHolder.setLayoutParams(emojiHolderLp);
        if (EmojiPicker.INSTANCE.isAvailable(activity)) {
            // The picker reports an integer code, which is turned into a text token and inserted
            // at the cursor.
            emojiHolder.addView(EmojiPicker.INSTANCE.buildView(activity, code -> {
                insertEmoji((Integer) code);
                return Unit.INSTANCE;
            }));
        }
        panel.addView(emojiHolder);
    }

    private final void insertEmoji(int code) {
        CharSequence token = EmojiPicker.INSTANCE.token(code);
        // An empty token means nothing to insert, so the field is left alone.
        if (token.length() == 0) return;
        Editable text = input.getText();
        if (text == null) return;
        // This checks the current byte count plus TOKEN_LEN, not the token's own byte size.
        // Insertion is skipped when that total is over the limit.
        int newBytes = text.toString().getBytes(Charsets.UTF_8).length + EmojiPicker.TOKEN_LEN;
        if (newBytes > payloadLimit(text.toString())) return;
        int cursor = input.getSelectionStart();
        // The selection start can be -1 when the field has no cursor, so it is coerced into
        // the range from 0 to the text length.
        int clamped = RangesKt.coerceIn(cursor, 0, text.length());
        // The edit goes through the Editable, so the input filter and the counter's text watcher
        // still apply to it.
        text.insert(clamped, token);
    }

    /**
     * Example: "  /w bob" skips two spaces to reach "/w bob", so maxPayloadBytes gets (channel,
     * true). Empty content yields false.
     */
    private final int payloadLimit(String content) {
        // Leading whitespace is ignored when checking for a "/" command prefix.
        int start = 0;
        while (start < content.length() && CharsKt.isWhitespace(content.charAt(start))) {
            start++;
        }
        String body = content.substring(start);
        return ((Number) maxPayloadBytes.invoke(channel, StringsKt.startsWith(body, "/", false))).intValue();
    }

    /**
     * Polled by historyTick. When the text changed, the child views are rebuilt from scratch, one
     * per accepted line.
     */
    private final void refreshHistory() {
        String text = (String) recentChatLines.invoke();
        if (Intrinsics.areEqual(text, historyText)) return;
        historyText = text;
        historyBox.removeAllViews();
        for (String line : StringsKt.split(text, new char[]{'\n'}, false, 0)) {
            int sep = StringsKt.indexOf(line, '\t', 0, false);
            // Only lines starting with a 6-digit hex color followed by a tab are shown.
            if (sep != 6) continue;

            // Example: "FF8800\thello" gives rgb 0xFF8800, drawn as 0xF2FF8800 with the fixed
            // alpha. If the six characters are not valid hex, light grey is used.
            Integer colorRaw = StringsKt.toIntOrNull(line.substring(0, sep), 16);
            int rgb = colorRaw != null ? colorRaw : 0xF2F2F2;
            TextView lineView = new TextView(activity);
            lineView.setText(line.substring(sep + 1));
            lineView.setTextColor(0xF2000000 | rgb);
            lineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            // Each line is cut to one row with a trailing ellipsis.
            lineView.setMaxLines(1);
            lineView.setEllipsize(TextUtils.TruncateAt.END);
            historyBox.addView(lineView);
        }
        // With no valid lines the box is hidden, so its bottom padding takes no space.
        historyBox.setVisibility(historyBox.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * notify is true only for a user tap on a tab. The tab highlight uses the CHANNEL_ORDER
     * mapping.
     */
    private final void selectChannel(int next, boolean notify) {
        channel = RangesKt.coerceIn(next, 0, CHANNEL_TITLE_RES.length - 1);
        for (int i = 0; i < channelTabs.size(); i++) {
            boolean selected = CHANNEL_ORDER[i] == channel;
            channelTabs.get(i).setBackground(roundedBackground(selected ? COLOR_TAB_ON : COLOR_TAB_OFF));
            channelTabs.get(i).setTextColor(selected ? 0xFFFFFFFF : COLOR_TEXT_DIM);
        }
        whisperRow.setVisibility(channel == WHISPER_CHANNEL ? View.VISIBLE : View.GONE);
        if (notify) {
            onChannelChanged.invoke(channel);
            // Choosing whisper with a blank target moves focus to the name field.
            if (channel == WHISPER_CHANNEL && (whisperField.getText() == null || StringsKt.isBlank(whisperField.getText()))) {
                whisperField.requestFocus();
            }
            // The counter is refreshed because the limit depends on the channel. The constructor
            // does this itself after its notify-false call.
            updateCounter();
        }
    }

    /**
     * Nothing is sent when the trimmed text is empty. On the whisper channel an empty target also
     * blocks sending: the field flashes red for 400ms and gets focus.
     */
    private final void send() {
        Editable raw = input.getText();
        String text = raw != null ? StringsKt.trim(raw.toString()).toString() : null;
        if ((text != null ? text : "").length() == 0) return;
        // The trimmed target is passed to onWhisperTargetChanged right before sending.
        if (channel == WHISPER_CHANNEL) {
            Editable whisperRaw = whisperField.getText();
            String whisperTarget = whisperRaw != null ? StringsKt.trim(whisperRaw.toString()).toString() : null;
            if ((whisperTarget != null ? whisperTarget : "").length() == 0) {
                whisperField.setBackground(roundedBackground(0xFF80302A));
                whisperField.requestFocus();
                whisperField.postDelayed(() -> whisperField.setBackground(roundedBackground(COLOR_FIELD)), 400L);
                return;
            }
            onWhisperTargetChanged.invoke(whisperTarget);
        }
        // The channel is reported on every send, even when it has not changed.
        onChannelChanged.invoke(channel);
        input.setText("");
        // The trimmed text is sent. Sending then closes the composer.
        onSend.invoke(text);
        close();
    }

    /**
     * Opening the picker: if a keyboard taller than 120dp has been seen, the holder takes that
     * height. The keyboard is hidden and the panel margin drops to 0, so the holder fills the
     * keyboard's place. Closing the picker refocuses the input and asks for the keyboard again.
     */
    private final void toggleEmoji() {
        if (!emojiVisible) {
            emojiVisible = true;
            if (keyboardHeight > dp(120f)) {
                ViewGroup.LayoutParams paramsRaw = emojiHolder.getLayoutParams();
                paramsRaw.getClass();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paramsRaw;
                params.height = keyboardHeight;
                emojiHolder.setLayoutParams(params);
            }
            emojiHolder.setVisibility(View.VISIBLE);
            InputMethodManager manager = imm();
            if (manager != null) manager.hideSoftInputFromWindow(getWindowToken(), 0);
            applyKeyboardHeight(0);
        } else {
            emojiVisible = false;
            emojiHolder.setVisibility(View.GONE);
            input.requestFocus();
            InputMethodManager manager = imm();
            if (manager != null) manager.showSoftInput(input, 0);
        }
    }

    /**
     * Shows "used/limit" in UTF-8 bytes, for example "12/80". It turns orange once used reaches
     * the limit.
     */
    private final void updateCounter() {
        Editable text = input.getText();
        String content = text != null ? text.toString() : null;
        if (content == null) content = "";
        int used = content.getBytes(Charsets.UTF_8).length;
        int limit = payloadLimit(content);
        counter.setText(used + "/" + limit);
        counter.setTextColor(used >= limit ? 0xFFF28059 : 0xFF808080);
    }

    /**
     * On API 30 and later, the IME bottom inset drives the panel margin. Earlier versions use
     * KeyboardHeightProbe through the same callback. In both paths a zero height is ignored while
     * the emoji picker is shown. Status bars are shown while composing, and close hides system
     * bars again.
     */
    public final void open(boolean whisperFocus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController c = activity.getWindow().getInsetsController();
            if (c != null) c.show(WindowInsets.Type.statusBars());
            setOnApplyWindowInsetsListener((v, insets) -> {
                int h = insets.getInsets(WindowInsets.Type.ime()).bottom;
                if (h > 0 || !emojiVisible) {
                    applyKeyboardHeight(h);
                }
                return insets;
            });
            requestApplyInsets();
        } else {
            KeyboardHeightProbe probe = new KeyboardHeightProbe(activity, (height) -> {
                int h = (Integer) height;
                if (h > 0 || !emojiVisible) applyKeyboardHeight(h);
                return Unit.INSTANCE;
            });
            probe.start();
            keyboardProbe = probe;
        }
        // The message input gets focus only when whisperFocus is false and either the channel is
        // not whisper or the whisper target is non-blank. Every other case focuses the name field.
        EditText focus = !whisperFocus && channel != WHISPER_CHANNEL
                || (!whisperFocus && channel == WHISPER_CHANNEL && whisperField.getText() != null && !StringsKt.isBlank(whisperField.getText()))
                ? input
                : whisperField;
        focus.requestFocus();
        Runnable deferred = () -> show(focus);
        // The keyboard request is posted twice: once on the next message-loop pass and again after
        // 220ms.
        focus.post(deferred);
        focus.postDelayed(deferred, 220L);
    }

    /**
     * Asks InputMethodManager for the keyboard. On API 30 and later it also asks the window insets
     * controller.
     */
    private final void show(EditText field) {
        InputMethodManager imm = imm();
        if (imm != null) imm.showSoftInput(field, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController c = field.getWindowInsetsController();
            if (c != null) c.show(WindowInsets.Type.ime());
        }
    }

    private final void hide() {
        InputMethodManager manager = imm();
        if (manager != null) manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Order: hide the keyboard, stop the probe, detach from the parent, restore hidden system bars
     * on API 30 and later, and notify onClosed last.
     */
    public final void close() {
        if (closed) return;
        closed = true;
        hide();
        if (keyboardProbe != null) {
            keyboardProbe.stop();
        }
        keyboardProbe = null;
        ViewParent parent = getParent();
        ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentGroup != null) parentGroup.removeView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController c = activity.getWindow().getInsetsController();
            if (c != null) c.hide(WindowInsets.Type.systemBars());
        }
        onClosed.invoke();
    }

    /**
     * Returns false only once closed, so the caller can run its own back handling. Otherwise the
     * first back closes the picker and a later one closes the composer.
     */
    public final boolean handleBack() {
        if (closed) return false;
        if (emojiVisible) {
            toggleEmoji();
        } else {
            close();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        event.getClass();
        // Back is caught before the IME sees it, so it goes through handleBack. It acts on key-up,
        // and the key-down passes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handleBack();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * A new drawable is built for each call, so views never share one. Corners are rounded by 6dp.
     */
    private final GradientDrawable roundedBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(6f));
        return drawable;
    }

    /**
     * Returns null when the system service is not an InputMethodManager; every caller checks for
     * that.
     */
    private final InputMethodManager imm() {
        Object service = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return service instanceof InputMethodManager ? (InputMethodManager) service : null;
    }

    /**
     * Converts using the display density and truncates. For example, 12dp at density 2.75 gives
     * 33px.
     */
    private final int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The limit is in UTF-8 bytes, not characters.
     */
    private static final int MAX_WHISPER_NAME_BYTES = 10;

    /**
     * Indexed by channel code. Its length sets the valid range 0..4 used by coerceIn.
     */
    private static final int[] CHANNEL_TITLE_RES = new int[]{
            R.string.chat_channel_all,
            R.string.chat_channel_guild,
            R.string.chat_channel_party,
            R.string.chat_channel_post,
            R.string.chat_channel_whisper
    };

    /* Display order → channel code: ALL, PARTY, GUILD, WHISPER, POST. */
    private static final int[] CHANNEL_ORDER = new int[]{0, 2, 1, 4, 3};
    private static final int WHISPER_CHANNEL = 4;

    /**
     * ARGB colours. The 0x59 alpha makes the backdrop a translucent black.
     */
    private static final int COLOR_DIM = 0x59000000;
    private static final int COLOR_PANEL = 0xF7171717;
    private static final int COLOR_FIELD = 0xFF2B2B2B;
    private static final int COLOR_TAB_ON = 0xFF9E852F;
    private static final int COLOR_TAB_OFF = 0xFF292929;
    private static final int COLOR_WHISPER = 0xFFFFE8BB;
    private static final int COLOR_TEXT_DIM = 0xFFB0B0B0;
}
