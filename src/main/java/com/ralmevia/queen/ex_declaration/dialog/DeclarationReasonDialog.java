/*
 * Shows a frameless dialog holding an HTML message from the "h5Message" argument, rendered into a
 * scrollable TextView whose links the app handles itself. onCreate reads the message, and
 * onViewCreated binds the views and calls setHtmlContent, which rebuilds the text keeping only its
 * links, each turned into a LinkSpan. Tapping a LinkSpan sends links that start with "queen"
 * through UrlRouter or UrlOpener, and sends all other links through UrlOpener. The close image and
 * the root layout both dismiss the dialog, and onActivityCreated makes the window background
 * transparent.
 */
package com.ralmevia.queen.ex_declaration.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.UrlOpener;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Desc 原因说明dialog
 */
public class DeclarationReasonDialog extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contentView;
    /**
     * The HTML text from the arguments stays null when none is given, and in that case
     * setHtmlContent leaves the content view unchanged.
     */
    private String message;

    /**
     * No arguments are set here, so the caller must call setArguments with "h5Message" for any
     * text to appear.
     */
    public static DeclarationReasonDialog newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6077, new Class[0], DeclarationReasonDialog.class);
        if (result.isSupported) {
            return (DeclarationReasonDialog) result.result;
        }
        return new DeclarationReasonDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6078, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Sets no frame and the Holo light theme; the style must be set here in onCreate, before
        // the dialog is built.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("h5Message");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6079, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.dec_reason_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 6080, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.regular_root);
        contentView = (TextView) view.findViewById(R.id.dec_reason_content);
        setHtmlContent(message);
        // Caps the text height at 300 dp, converted to pixels, so longer messages scroll inside
        // the view.
        contentView.setMaxHeight(ScreenUtils.dpToPx(getContext(), 300.0F));
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A transparent highlight stops a coloured flash when a link is pressed.
        contentView.setHighlightColor(getResources().getColor(R.color.transparent));
        // This replaces the scrolling movement method set just above; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and taps reach the LinkSpan objects.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView closeButton = (ImageView) view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(view1 -> onCloseClicked(view1));

        // Tapping anywhere on the root layout also dismisses the dialog, the same as the close
        // button.
        rootLayout.setOnClickListener(view1 -> onOutsideClicked(view1));
    }

    private void onCloseClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6084, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismissSafely();
    }

    private void onOutsideClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6083, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismissSafely();
    }

    private void setHtmlContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 6081, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (content == null) {
            return;
        }
        Spanned spanned = Html.fromHtml(content);
        // When fromHtml does not return a Spannable, no text is set at all.
        if (spanned instanceof Spannable) {
            Spannable spannable = (Spannable) spanned;
            // Link positions are read from the parsed text before the copy's spans are cleared,
            // because clearSpans also drops the URLSpans.
            URLSpan spans[] = spannable.getSpans(0, spanned.length(), URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannable);
            // This removes all spans, including bold or colour from the HTML, so only the links
            // added back below carry any styling.
            spannableStringBuilder.clearSpans();
            // replace the html links with spans handled by the app
            for (URLSpan span : spans) {
                // Each link keeps its original start and end, and SPAN_EXCLUSIVE_INCLUSIVE makes
                // text inserted right after a link part of that link.
                spannableStringBuilder.setSpan(new LinkSpan(span.getURL(), getContext()), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            contentView.setText(spannableStringBuilder);
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6082, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(0));
        }
    }


    /**
     * Opens its own url on tap in place of the default URLSpan handling, and draws links in a
     * fixed colour without an underline.
     */
    private class LinkSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;
        private Context context;

        public LinkSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 6085, new Class[]{View.class}, Void.class).isSupported) {
                return;
            }
            if (url.startsWith("queen")) {
                if (!(url.contains("queen://?"))) {
                    // the router expects the parameters after "queen://?"
                    String routeUrl = url.replace("queen://", "queen://?");
                    UrlRouter.openUrl(getContext(), routeUrl);
                } else {
                    UrlOpener.openUrl(context, url, "");
                }
            } else {
                UrlOpener.openUrl(context, url, "");
            }

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 6086, new Class[]{TextPaint.class}, Void.class).isSupported) {
                return;
            }
            super.updateDrawState(ds);
            // Replaces the colour set by super.updateDrawState with a fixed hex value and removes
            // the underline.
            ds.setColor(Color.parseColor("#30E8E4"));
            ds.setUnderlineText(false);
        }
    }
}
