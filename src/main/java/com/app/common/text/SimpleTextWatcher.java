package com.app.common.text;

import app.config.widget.TextWatcherAdapter;

/** A TextWatcher that does nothing, for callers that override only the callback they need. */
public class SimpleTextWatcher extends TextWatcherAdapter {
}
