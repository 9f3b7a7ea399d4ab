/*
 * Maps the view_home layout, whose root is a SwipeRefreshLayout, onto typed final fields so
 * callers need no lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up every required child id in one fixed order and constructs an instance only if each
 * lookup returns a view; otherwise it throws naming the first id that was not found. The child
 * with id clRemoteConsultation is handed to LayoutRemoteConsultationBinding.bind and kept as that
 * binding object, not as a view. The swipe field, the private root and getRoot all hold the same
 * object.
 */
package ru.welratec.magerya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;

import ru.welratec.magerya.R;
import ru.welratec.magerya.ui.views.StoryIconView;

/**
 * Instances come only from bind or the inflate methods, since the constructor is private; fields
 * are final and each looked-up view is checked for null before construction, so every field is
 * assigned exactly once.
 */
public final class ViewHomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar clProgress;

  /**
   * Not a view: holds what LayoutRemoteConsultationBinding.bind returned for the child with id
   * clRemoteConsultation, and bind checks that child exists before making that call.
   */
  @NonNull
  public final LayoutRemoteConsultationBinding clRemoteConsultation;

  @NonNull
  public final FrameLayout flExpand;

  @NonNull
  public final AppCompatImageView ivAnalysis;

  @NonNull
  public final AppCompatImageView ivAppointments;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivExpand;

  /**
   * StoryIconView is this app's own class; as with every field, bind casts whatever view carries
   * the matching id to the declared type, so changing the element in the layout without changing
   * the field type fails in bind with ClassCastException.
   */
  @NonNull
  public final StoryIconView ivStoryChangelog;

  @NonNull
  public final StoryIconView ivStoryDoctors;

  @NonNull
  public final StoryIconView ivStoryMyDoctors;

  @NonNull
  public final StoryIconView ivStoryNews;

  @NonNull
  public final StoryIconView ivStoryServices;

  @NonNull
  public final StoryIconView ivStoryUltrasound;

  /**
   * LineChart comes from the com.github.mikephil.charting library; lcBloodPressure, lcBmi and
   * lcWeight are the three fields of that type.
   */
  @NonNull
  public final LineChart lcBloodPressure;

  @NonNull
  public final LineChart lcBmi;

  @NonNull
  public final LineChart lcWeight;

  /**
   * The unqualified LinearLayout in this class is carbon.widget.LinearLayout, taken from the
   * import, not android.widget.LinearLayout.
   */
  @NonNull
  public final LinearLayout llAnalysis;

  /**
   * Written fully qualified because the short name already means the carbon class;
   * llAppointmentExtended, llOnlineTipsDesc and llOnlineTipsImage are the platform type. Moving a
   * field between the two types must match the layout element, or the cast in bind fails.
   */
  @NonNull
  public final android.widget.LinearLayout llAppointmentExtended;

  @NonNull
  public final LinearLayout llAppointments;

  @NonNull
  public final LinearLayout llBloodPressure;

  @NonNull
  public final LinearLayout llBmi;

  @NonNull
  public final LinearLayout llDrugs;

  /**
   * A ConstraintLayout, not a LinearLayout, despite the ll prefix; bind and the constructor use
   * this type for it too.
   */
  @NonNull
  public final ConstraintLayout llOnlineTips;

  @NonNull
  public final android.widget.LinearLayout llOnlineTipsDesc;

  @NonNull
  public final android.widget.LinearLayout llOnlineTipsImage;

  @NonNull
  public final LinearLayout llWeight;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final HorizontalScrollView svStories;

  /**
   * Same instance as the private root and getRoot's result; bind takes it by casting the root, not
   * by a child lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final AppCompatTextView tvActualAnalysis;

  @NonNull
  public final AppCompatTextView tvAnalysis;

  @NonNull
  public final AppCompatTextView tvAppointmentDate;

  @NonNull
  public final AppCompatTextView tvAppointmentDoctor;

  @NonNull
  public final AppCompatTextView tvAppointmentTime;

  @NonNull
  public final AppCompatTextView tvAppointmentType;

  @NonNull
  public final AppCompatTextView tvAppointments;

  @NonNull
  public final AppCompatTextView tvBloodPressure;

  @NonNull
  public final AppCompatTextView tvBmi;

  @NonNull
  public final AppCompatTextView tvDrugs;

  @NonNull
  public final AppCompatTextView tvExpand;

  @NonNull
  public final AppCompatTextView tvHealthStats;

  @NonNull
  public final AppCompatTextView tvManageDrugs;

  @NonNull
  public final AppCompatTextView tvManipulation;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvWeight;

  /**
   * Called only from bind after every lookup has succeeded. Many neighbouring parameters share a
   * type, such as the sixteen AppCompatTextView ones, so a call that swaps two of them still
   * compiles; the argument order in bind must follow this list exactly.
   */
  private ViewHomeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ProgressBar clProgress,
      @NonNull LayoutRemoteConsultationBinding clRemoteConsultation,
      @NonNull FrameLayout flExpand, @NonNull AppCompatImageView ivAnalysis,
      @NonNull AppCompatImageView ivAppointments, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivExpand, @NonNull StoryIconView ivStoryChangelog,
      @NonNull StoryIconView ivStoryDoctors, @NonNull StoryIconView ivStoryMyDoctors,
      @NonNull StoryIconView ivStoryNews, @NonNull StoryIconView ivStoryServices,
      @NonNull StoryIconView ivStoryUltrasound, @NonNull LineChart lcBloodPressure,
      @NonNull LineChart lcBmi, @NonNull LineChart lcWeight, @NonNull LinearLayout llAnalysis,
      @NonNull android.widget.LinearLayout llAppointmentExtended, @NonNull LinearLayout llAppointments,
      @NonNull LinearLayout llBloodPressure, @NonNull LinearLayout llBmi,
      @NonNull LinearLayout llDrugs, @NonNull ConstraintLayout llOnlineTips,
      @NonNull android.widget.LinearLayout llOnlineTipsDesc,
      @NonNull android.widget.LinearLayout llOnlineTipsImage,
      @NonNull LinearLayout llWeight, @NonNull RecyclerView recycler,
      @NonNull HorizontalScrollView svStories, @NonNull SwipeRefreshLayout swipe,
      @NonNull AppCompatTextView tvActualAnalysis, @NonNull AppCompatTextView tvAnalysis,
      @NonNull AppCompatTextView tvAppointmentDate, @NonNull AppCompatTextView tvAppointmentDoctor,
      @NonNull AppCompatTextView tvAppointmentTime, @NonNull AppCompatTextView tvAppointmentType,
      @NonNull AppCompatTextView tvAppointments, @NonNull AppCompatTextView tvBloodPressure,
      @NonNull AppCompatTextView tvBmi, @NonNull AppCompatTextView tvDrugs,
      @NonNull AppCompatTextView tvExpand, @NonNull AppCompatTextView tvHealthStats,
      @NonNull AppCompatTextView tvManageDrugs, @NonNull AppCompatTextView tvManipulation,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvWeight) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.clRemoteConsultation = clRemoteConsultation;
    this.flExpand = flExpand;
    this.ivAnalysis = ivAnalysis;
    this.ivAppointments = ivAppointments;
    this.ivAvatar = ivAvatar;
    this.ivExpand = ivExpand;
    this.ivStoryChangelog = ivStoryChangelog;
    this.ivStoryDoctors = ivStoryDoctors;
    this.ivStoryMyDoctors = ivStoryMyDoctors;
    this.ivStoryNews = ivStoryNews;
    this.ivStoryServices = ivStoryServices;
    this.ivStoryUltrasound = ivStoryUltrasound;
    this.lcBloodPressure = lcBloodPressure;
    this.lcBmi = lcBmi;
    this.lcWeight = lcWeight;
    this.llAnalysis = llAnalysis;
    this.llAppointmentExtended = llAppointmentExtended;
    this.llAppointments = llAppointments;
    this.llBloodPressure = llBloodPressure;
    this.llBmi = llBmi;
    this.llDrugs = llDrugs;
    this.llOnlineTips = llOnlineTips;
    this.llOnlineTipsDesc = llOnlineTipsDesc;
    this.llOnlineTipsImage = llOnlineTipsImage;
    this.llWeight = llWeight;
    this.recycler = recycler;
    this.svStories = svStories;
    this.swipe = swipe;
    this.tvActualAnalysis = tvActualAnalysis;
    this.tvAnalysis = tvAnalysis;
    this.tvAppointmentDate = tvAppointmentDate;
    this.tvAppointmentDoctor = tvAppointmentDoctor;
    this.tvAppointmentTime = tvAppointmentTime;
    this.tvAppointmentType = tvAppointmentType;
    this.tvAppointments = tvAppointments;
    this.tvBloodPressure = tvBloodPressure;
    this.tvBmi = tvBmi;
    this.tvDrugs = tvDrugs;
    this.tvExpand = tvExpand;
    this.tvHealthStats = tvHealthStats;
    this.tvManageDrugs = tvManageDrugs;
    this.tvManipulation = tvManipulation;
    this.tvName = tvName;
    this.tvWeight = tvWeight;
  }

  /**
   * Narrows ViewBinding's View return type to SwipeRefreshLayout, so callers can use refresh
   * features without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the
    // returned root carries none from its XML until some caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root, which bind needs;
    // parent is still passed so the root receives layout params suited to it. Attaching is done by
    // addView afterwards, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before its lookup, so after a break id names the failing view. For
    // example, if the thirteen lookups from clProgress through ivStoryUltrasound succeed and
    // lcBloodPressure is not found, the exception message ends with a name such as
    // ru.welratec.magerya:id/lcBloodPressure.
    missingId: {
      id = R.id.clProgress;
      // findChildViewById is generic and its result is cast to the variable's type here, so a view
      // of another class under this id throws ClassCastException instead of the missing-view
      // exception.
      ProgressBar clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.clRemoteConsultation;
      // Found as a plain View because only its presence is tested here; anything
      // LayoutRemoteConsultationBinding.bind throws on the next line leaves this method uncaught.
      View clRemoteConsultation = ViewBindings.findChildViewById(rootView, id);
      if (clRemoteConsultation == null) {
        break missingId;
      }
      // Runs before the later lookups, so a failure inside this nested bind is raised before any
      // missing id further down this method could be reported.
      LayoutRemoteConsultationBinding binding_clRemoteConsultation = LayoutRemoteConsultationBinding.bind(clRemoteConsultation);

      id = R.id.flExpand;
      FrameLayout flExpand = ViewBindings.findChildViewById(rootView, id);
      if (flExpand == null) {
        break missingId;
      }

      id = R.id.ivAnalysis;
      AppCompatImageView ivAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (ivAnalysis == null) {
        break missingId;
      }

      id = R.id.ivAppointments;
      AppCompatImageView ivAppointments = ViewBindings.findChildViewById(rootView, id);
      if (ivAppointments == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivStoryChangelog;
      StoryIconView ivStoryChangelog = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryChangelog == null) {
        break missingId;
      }

      id = R.id.ivStoryDoctors;
      StoryIconView ivStoryDoctors = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryDoctors == null) {
        break missingId;
      }

      id = R.id.ivStoryMyDoctors;
      StoryIconView ivStoryMyDoctors = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryMyDoctors == null) {
        break missingId;
      }

      id = R.id.ivStoryNews;
      StoryIconView ivStoryNews = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryNews == null) {
        break missingId;
      }

      id = R.id.ivStoryServices;
      StoryIconView ivStoryServices = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryServices == null) {
        break missingId;
      }

      id = R.id.ivStoryUltrasound;
      StoryIconView ivStoryUltrasound = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryUltrasound == null) {
        break missingId;
      }

      id = R.id.lcBloodPressure;
      LineChart lcBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (lcBloodPressure == null) {
        break missingId;
      }

      id = R.id.lcBmi;
      LineChart lcBmi = ViewBindings.findChildViewById(rootView, id);
      if (lcBmi == null) {
        break missingId;
      }

      id = R.id.lcWeight;
      LineChart lcWeight = ViewBindings.findChildViewById(rootView, id);
      if (lcWeight == null) {
        break missingId;
      }

      id = R.id.llAnalysis;
      LinearLayout llAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (llAnalysis == null) {
        break missingId;
      }

      id = R.id.llAppointmentExtended;
      android.widget.LinearLayout llAppointmentExtended = ViewBindings.findChildViewById(rootView, id);
      if (llAppointmentExtended == null) {
        break missingId;
      }

      id = R.id.llAppointments;
      LinearLayout llAppointments = ViewBindings.findChildViewById(rootView, id);
      if (llAppointments == null) {
        break missingId;
      }

      id = R.id.llBloodPressure;
      LinearLayout llBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (llBloodPressure == null) {
        break missingId;
      }

      id = R.id.llBmi;
      LinearLayout llBmi = ViewBindings.findChildViewById(rootView, id);
      if (llBmi == null) {
        break missingId;
      }

      id = R.id.llDrugs;
      LinearLayout llDrugs = ViewBindings.findChildViewById(rootView, id);
      if (llDrugs == null) {
        break missingId;
      }

      id = R.id.llOnlineTips;
      ConstraintLayout llOnlineTips = ViewBindings.findChildViewById(rootView, id);
      if (llOnlineTips == null) {
        break missingId;
      }

      id = R.id.llOnlineTipsDesc;
      android.widget.LinearLayout llOnlineTipsDesc = ViewBindings.findChildViewById(rootView, id);
      if (llOnlineTipsDesc == null) {
        break missingId;
      }

      id = R.id.llOnlineTipsImage;
      android.widget.LinearLayout llOnlineTipsImage = ViewBindings.findChildViewById(rootView, id);
      if (llOnlineTipsImage == null) {
        break missingId;
      }

      id = R.id.llWeight;
      LinearLayout llWeight = ViewBindings.findChildViewById(rootView, id);
      if (llWeight == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.svStories;
      HorizontalScrollView svStories = ViewBindings.findChildViewById(rootView, id);
      if (svStories == null) {
        break missingId;
      }

      // The root is not among the views findChildViewById searches, so it is cast instead; an
      // inflated root that is not a SwipeRefreshLayout fails here with ClassCastException, after
      // the earlier lookups have all passed.
      SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView;

      id = R.id.tvActualAnalysis;
      AppCompatTextView tvActualAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvActualAnalysis == null) {
        break missingId;
      }

      id = R.id.tvAnalysis;
      AppCompatTextView tvAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysis == null) {
        break missingId;
      }

      id = R.id.tvAppointmentDate;
      AppCompatTextView tvAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentDate == null) {
        break missingId;
      }

      id = R.id.tvAppointmentDoctor;
      AppCompatTextView tvAppointmentDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentDoctor == null) {
        break missingId;
      }

      id = R.id.tvAppointmentTime;
      AppCompatTextView tvAppointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentTime == null) {
        break missingId;
      }

      id = R.id.tvAppointmentType;
      AppCompatTextView tvAppointmentType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentType == null) {
        break missingId;
      }

      id = R.id.tvAppointments;
      AppCompatTextView tvAppointments = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointments == null) {
        break missingId;
      }

      id = R.id.tvBloodPressure;
      AppCompatTextView tvBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodPressure == null) {
        break missingId;
      }

      id = R.id.tvBmi;
      AppCompatTextView tvBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvBmi == null) {
        break missingId;
      }

      id = R.id.tvDrugs;
      AppCompatTextView tvDrugs = ViewBindings.findChildViewById(rootView, id);
      if (tvDrugs == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      AppCompatTextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvHealthStats;
      AppCompatTextView tvHealthStats = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthStats == null) {
        break missingId;
      }

      id = R.id.tvManageDrugs;
      AppCompatTextView tvManageDrugs = ViewBindings.findChildViewById(rootView, id);
      if (tvManageDrugs == null) {
        break missingId;
      }

      id = R.id.tvManipulation;
      AppCompatTextView tvManipulation = ViewBindings.findChildViewById(rootView, id);
      if (tvManipulation == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      AppCompatTextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so swipe and rootView end up as one
      // instance.
      return new ViewHomeBinding((SwipeRefreshLayout) rootView, clProgress,
          binding_clRemoteConsultation, flExpand, ivAnalysis, ivAppointments, ivAvatar, ivExpand,
          ivStoryChangelog, ivStoryDoctors, ivStoryMyDoctors, ivStoryNews, ivStoryServices,
          ivStoryUltrasound, lcBloodPressure, lcBmi, lcWeight, llAnalysis, llAppointmentExtended,
          llAppointments, llBloodPressure, llBmi, llDrugs, llOnlineTips, llOnlineTipsDesc,
          llOnlineTipsImage, llWeight, recycler, svStories, swipe, tvActualAnalysis, tvAnalysis,
          tvAppointmentDate, tvAppointmentDoctor, tvAppointmentTime, tvAppointmentType,
          tvAppointments, tvBloodPressure, tvBmi, tvDrugs, tvExpand, tvHealthStats, tvManageDrugs,
          tvManipulation, tvName, tvWeight);
    }
    // getResourceName turns the numeric id into a package:type/entry name and throws
    // Resources.NotFoundException if the id has none, in which case that exception replaces the
    // message below. The missing view is reported as a NullPointerException, so callers catching
    // that type also catch this.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
