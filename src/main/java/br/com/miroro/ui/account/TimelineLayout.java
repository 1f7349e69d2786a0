/*
 * Draws one step of an order-tracking timeline: a step image, an icon, a description and a
 * vertical list of sub-events with optional alert boxes under them. The constructors read which
 * step the view is (top, middle or bottom) from a bit-flag attribute and set default images for
 * that position; setStepType can later replace image, icon and text. setSubTimeline adds one row
 * per sub-event into subContent and, for rows carrying alert text, an alert box right after the
 * row through addAlert. addAlertWithBarcode adds a similar box whose button hands a barcode to a
 * listener.
 */
package br.com.miroro.ui.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.util.AppConfig;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.LocaleFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimelineLayout extends RelativeLayout {

  /**
   * Each constant carries mutable iconRes, imageRes and label fields; because enum constants are
   * single instances, values set on a constant are seen by every TimelineLayout that later
   * receives it through setStepType.
   */
  public enum StepType {

    TOP {
      @Override
      public void setImageForState(int state) {
        // State 0 selects the gray image, 1 the green image with gray line, 2 the fully green one;
        // any other value leaves imageRes unchanged.
        switch (state) {
          case 0:
            imageRes = R.drawable.img_timeline_01_gray;
            break;
          case 1:
            imageRes = R.drawable.img_timeline_01_green_gray;
            break;
          case 2:
            imageRes = R.drawable.img_timeline_01_green;
            break;
          default:
            break;
        }
      }
    },
    MIDDLE {
      @Override
      public void setImageForState(int state) {
        switch (state) {
          case 0:
            imageRes = R.drawable.img_timeline_02_gray;
            break;
          case 1:
            imageRes = R.drawable.img_timeline_02_green_gray;
            break;
          case 2:
            imageRes = R.drawable.img_timeline_02_green;
            break;
          default:
            break;
        }
      }
    },
    BOTTOM {
      @Override
      public void setImageForState(int state) {
        // BOTTOM handles only states 0 and 2; state 1 or any other value keeps the previous
        // imageRes.
        switch (state) {
          case 0:
            imageRes = R.drawable.img_timeline_03_gray;
            break;
          case 2:
            imageRes = R.drawable.img_timeline_03_green;
            break;
          default:
            break;
        }
      }
    };

    public abstract void setImageForState(int state);

    public int iconRes;
    public int imageRes;
    public String label;
  }

  /**
   * Fixed image choices per step position, used by initViews for the default images; unlike
   * StepType these hold final values.
   */
  public enum TopStepImage {

    DEFAULT(R.drawable.img_timeline_01_gray),
    GREEN_CHECK_GRAY_LINE(R.drawable.img_timeline_01_green_gray),
    GREEN_CHECK_GREEN_LINE(R.drawable.img_timeline_01_green);

    public final int imageRes;

    TopStepImage(int imageRes) {
      this.imageRes = imageRes;
    }
  }

  public enum MiddleStepImage {

    DEFAULT(R.drawable.img_timeline_02_gray),
    GREEN_CHECK_GRAY_LINE(R.drawable.img_timeline_02_green_gray),
    GREEN_CHECK_GREEN_LINE(R.drawable.img_timeline_02_green);

    public final int imageRes;

    MiddleStepImage(int imageRes) {
      this.imageRes = imageRes;
    }
  }

  public enum BottomStepImage {

    DEFAULT(R.drawable.img_timeline_03_gray),
    GREEN(R.drawable.img_timeline_03_green);

    public final int imageRes;

    BottomStepImage(int imageRes) {
      this.imageRes = imageRes;
    }
  }

  public enum IconState {

    DEFAULT_TOP(R.drawable.ic_status_waiting_payment),
    DEFAULT_MIDLE(R.drawable.ic_status_delivery_disable),
    DEFAULT_BOTTOM(R.drawable.ic_status_finished_disable);

    public final int iconRes;

    IconState(int iconRes) {
      this.iconRes = iconRes;
    }
  }

  /**
   * At most one of these flags is true after initAttributes; all stay false when the attribute has
   * none of the bits 1, 2 or 4.
   */
  private boolean isTop, isMiddle, isBottom;

  private Context context;

  private ImageView stepImage;
  private ImageView stepIconImage;
  private TextView descriptionText;
  private LinearLayout subContent;

  public TimelineLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
    initViews();
  }

  public TimelineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
    initViews();
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    this.context = context;

    isBottom = false;
    isMiddle = false;
    isTop = false;
    TypedArray attributes =
            context.obtainStyledAttributes(attrs, R.styleable.TimelineLayout);

    // Index 0 of the TimelineLayout styleable is read with default 1, so a view without the
    // attribute becomes a top step. Bits are tested from the lowest up, so the lowest set bit
    // wins: 6 (bits 2 and 4) gives middle, 5 gives top, and 8 sets no flag.
    int step = attributes.getInt(0, 1);

    if ((step & 1) != 0) { // top
      isTop = true;
    } else if ((step & 2) != 0) { // medium
      isMiddle = true;
    } else if ((step & 4) != 0) { // bottom
      isBottom = true;
    }

    // recycle hands the TypedArray back to the platform, so it must not be read after this line.
    attributes.recycle();
  }

  private void initViews() {
    // The step layout is inflated into this view itself, so the findViewById calls below find its
    // children; this needs initAttributes to have run first, as the branches read its flags.
    View.inflate(getContext(), R.layout.tracking_timeline_event, this);
    stepImage = findViewById(R.id.imgStep);
    stepIconImage = findViewById(R.id.imgStepIcon);
    descriptionText = findViewById(R.id.txtStepDescription);
    subContent = findViewById(R.id.lytSubContent);

    // Every branch sets the same description string; only image and icon differ by position, and
    // with no flag set the inflated defaults stay.
    if (isTop) {
      stepImage.setImageResource(TopStepImage.DEFAULT.imageRes);
      stepIconImage.setImageResource(IconState.DEFAULT_TOP.iconRes);
      descriptionText.setText(
              getContext().getString(R.string.status_aap_waiting_payment));
    } else if (isMiddle) {
      stepImage.setImageResource(MiddleStepImage.DEFAULT.imageRes);
      stepIconImage.setImageResource(IconState.DEFAULT_MIDLE.iconRes);
      descriptionText.setText(
              getContext().getString(R.string.status_aap_waiting_payment));
    } else if (isBottom) {
      stepImage.setImageResource(BottomStepImage.DEFAULT.imageRes);
      stepIconImage.setImageResource(IconState.DEFAULT_BOTTOM.iconRes);
      descriptionText.setText(
              getContext().getString(R.string.status_aap_waiting_payment));
    }
  }

  /**
   * Reads the constant's fields as they are at call time; a constant whose iconRes or label was
   * never set passes 0 and null here.
   */
  public void setStepType(StepType stepType) {
    stepImage.setImageResource(stepType.imageRes);
    stepIconImage.setImageResource(stepType.iconRes);
    descriptionText.setText(stepType.label);
    invalidate();
  }

  public void setSubTimeline(
          final List<NewOrderDetail.TrackingSubStatus> subTimeline) {

    // A null or empty list adds nothing; rows are appended after any already in subContent, so
    // repeated calls stack up.
    if (subTimeline != null && !subTimeline.isEmpty()) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // Holds the dates already shown, so only the first row of each day gets a date heading: rows
      // at 09:00 and 14:00 on the same day show the heading on the first row only.
      List<String> dateset = new ArrayList<>();
      for (int x = 0; x < subTimeline.size(); x++) {
        NewOrderDetail.TrackingSubStatus status = subTimeline.get(x);
        // Inflated without a parent; addView below attaches it to subContent.
        View _cell = inflater.inflate(R.layout.tracking_timeline_subevent, null);
        TextView descriptionText = _cell.findViewById(R.id.subStepDescription);
        // An eventDate of zero or less leaves the time view as inflated and, below, yields no date
        // key, so that row's date heading is hidden.
        if (status.eventDate > 0) {
          TextView timeText = _cell.findViewById(R.id.subStepTime);
          timeText.setText(LocaleFormatter.getInstance().getTimeFormat()
                  .format(status.getEventDate()));
        }
        descriptionText.setText(status.description);
        _cell.findViewById(R.id.subStepObs).setVisibility(View.GONE);

        String key = null;
        if (status.eventDate > 0) {
          key = LocaleFormatter.getInstance().getDateFormat().format(
                  status.getEventDate());
        }

        // Rows without a date key go to the else branch and hide their heading instead of adding
        // null to dateset.
        if (!dateset.contains(key) && key != null) {
          dateset.add(key);

          TextView dateText = _cell.findViewById(R.id.subStepDate);
          dateText.setText(key);
        } else {
          _cell.findViewById(R.id.subStepDate).setVisibility(View.GONE);
        }

        boolean hasAlert = status.alert != null && status.alert.trim().length() > 0;

        // Only the last row gets a closing mini icon, chosen by whether that row has an alert, and
        // 15 pixels of bottom padding on its description.
        if (x + 1 == subTimeline.size()) {
          ImageView iconMini = _cell.findViewById(R.id.subStepIcon);
          iconMini.setImageResource(hasAlert ? R.drawable.img_timeline_mini_02
                  : R.drawable.img_timeline_mini_03);
          iconMini.setScaleType(ImageView.ScaleType.FIT_XY);

          descriptionText.setPadding(descriptionText.getPaddingLeft(),
                  descriptionText.getPaddingTop(), descriptionText.getPaddingRight(), 15);
        }

        subContent.addView(_cell);

        // The alert is added right after its row so it appears directly below it; a null barcode
        // keeps the change-payment button hidden.
        if (hasAlert) {
          addAlert(null, status.alert);
        }
      }
    }
  }

  /**
   * Needs a non-blank message and a looked-up subContent; otherwise nothing is added.
   */
  public void addAlert(String barcode, String message) {
    if (message != null && message.trim().length() > 0 && subContent != null) {

      LayoutInflater inflater = LayoutInflater.from(this.context);
      // Inflated without attaching, so the lookups below search only this alert's own views.
      View alertView =
              inflater.inflate(R.layout.tracking_order_detail_alert_information,
                      subContent, false);
      subContent.addView(alertView);

      final int color = getResources().getColor(R.color.blue_actionbar_color);
      TextView alertTextView =
              alertView.findViewById(R.id.txt_delivery_alert_message);
      alertTextView.setText(message);

      // Matches a phone written as two digits in parentheses, a space, four digits, a hyphen and
      // four digits; only the first match in the message is styled and made dialable.
      String regexStr = "\\([0-9][0-9]\\)\\s[0-9][0-9][0-9][0-9]-[0-9][0-9][0-9][0-9]";
      Pattern pattern = Pattern.compile(regexStr);
      Matcher m = pattern.matcher(message);
      if (m.find()) {
        int starPosition = m.start();
        int endPosition = m.end();

        AppUtils.applyColor(alertTextView, color, starPosition, endPosition);
        AppUtils.applyRelativeSize(alertTextView, starPosition, endPosition, 1.28f);
        AppUtils.applyBold(alertTextView, starPosition, endPosition);

        // Strips parentheses, hyphen and space and prefixes 0, so (12) 3456-7890 becomes
        // 01234567890.
        final String phone =
                "0" + message.substring(starPosition, endPosition).replace("(", "")
                        .replace(")", "").replace("-", "").replace(" ", "");
        // The listener sits on the whole text view, so a tap anywhere in the message dials the
        // number.
        alertTextView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            AppUtils.dialPhone(getContext(), phone);
          }
        });
      }

      // The change-payment button shows only when this session config flag is on and a non-blank
      // barcode is given; its click only shows a toast.
      boolean isBtnChangePaymentActivited = AppConfig.getSessionInstance()
              .isEnabled("timelineChangePaymentButton", this.context);
      View btnChangePayment =
              alertView.findViewById(R.id.btn_change_payment_method);
      if (isBtnChangePaymentActivited && barcode != null
              && barcode.trim().length() > 0) {
        btnChangePayment.setVisibility(View.VISIBLE);

        btnChangePayment.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Toast.makeText(getContext(), getContext()
                            .getString(R.string.account_order_detail_change_payment_method),
                    Toast.LENGTH_SHORT).show();
          }
        });
      } else {
        alertView.findViewById(R.id.btn_change_payment_method).setVisibility(
                View.GONE);
      }
    }
  }

  /**
   * Builds the same alert box as addAlert but without phone highlighting; the button found by the
   * change-payment id is relabeled to show a barcode and passes barcode to listener on click.
   */
  public void addAlertWithBarcode(String barcode, String message,
                                  final DeliveryDetailCard.AlertListener listener) {
    if (message != null && message.trim().length() > 0 && subContent != null) {

      LayoutInflater inflater = LayoutInflater.from(this.context);
      View alertView =
              inflater.inflate(R.layout.tracking_order_detail_alert_information,
                      subContent, false);
      subContent.addView(alertView);

      TextView alertTextView =
              alertView.findViewById(R.id.txt_delivery_alert_message);
      alertTextView.setText(message);

      boolean isBtnShowBarcodeActivated = AppConfig.getSessionInstance()
              .isEnabled("timelineShowBarcodeButton", this.context);
      Button btnShowBarcode =
              alertView.findViewById(R.id.btn_change_payment_method);

      // Shown only when its own config flag is on and barcode is non-blank; otherwise the button
      // is hidden.
      if (isBtnShowBarcodeActivated && barcode != null
              && barcode.trim().length() > 0) {
        btnShowBarcode.setText(getContext().getString(R.string.show_barcode));
        btnShowBarcode.setVisibility(View.VISIBLE);

        btnShowBarcode.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onShowBarcodeClick(barcode);
          }
        });
      } else {
        btnShowBarcode.setVisibility(View.GONE);
      }
    }
  }
}
