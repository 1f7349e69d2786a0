/*
 * Drives a form where the user picks a subject and types a message. It keeps the chosen subject
 * index, validates the subject and the message when send is tapped, and then builds ContactData
 * for the contact form service. Its injected fields are filled from the app component when one
 * exists, and it registers itself on the event bus; unregister detaches it. The SubjectView
 * interface supplies the typed values and shows errors and warnings.
 */
package br.com.miroro.ui.contactform;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.contact.ContactData;
import br.com.miroro.data.contact.Subject;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.ui.views.MessageBox;

import java.util.List;

public class SubjectPresenter extends ContactFormPresenter
{

    private boolean includePersonalData;

    private SubjectView view;

    private List<Subject> subjects;
    /**
     * -1 means no subject has been chosen, and validation treats it as an error.
     */
    private int selectedSubjectIndex = -1;

    public SubjectPresenter(SubjectView view, List<Subject> subjects, Context context, boolean includePersonalData)
    {
        super(view, context);
        if (WalmartApp.getInstance() != null){
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        // The isRegistered check avoids the exception EventBus throws when the same object
        // registers twice.
        if (eventBus != null) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
        this.view = view;
        this.subjects = subjects;
        this.includePersonalData = includePersonalData;
    }

    void unregister()
    {
        eventBus.unregister(this);
    }

    public void openSubjectChooser()
    {
        view.showSubjectChooser(selectedSubjectIndex);
    }

    @Override
    protected void onOrderDetailLoaded(NewOrderDetail newOrderDetail)
    {
        super.onOrderDetailLoaded(newOrderDetail);
    }

    public void selectSubject(int subjectIndex)
    {
        // Choosing the index that is already selected does nothing. subjectIndex must be within
        // subjects, or get throws.
        if (subjectIndex != selectedSubjectIndex) {
            selectedSubjectIndex = subjectIndex;
            Subject selectedSubject = subjects.get(subjectIndex);
            view.setCurrentSubjectAndClearError(selectedSubject.label);
        }
    }

    public void onSendClicked()
    {
        view.clearErrors();
        int warningId = getValidationError();
        if (warningId == -1) {
            sendContactData();
        } else {
            view.showWarning(MessageBox.MessageType.WARNING, warningId);
        }
    }

    /**
     * Returns -1 when the form is valid, otherwise a string id. A missing subject gives the
     * subject error, a short message gives the description error, and both together give the
     * all-fields warning. For example, no subject and a 4-character message returns
     * contact_form_warning_all_fields.
     */
    private int getValidationError()
    {
        int errorString = -1;

        // Subject check
        if (selectedSubjectIndex == -1) {
            errorString = R.string.contact_form_error_subject;
            view.showSubjectError();
        }

        // Message check
        if (!isMessageValid()) {
            if (errorString == -1) {
                errorString = R.string.register_invalid_desc;
            } else {
                // Multiple errors
                errorString = R.string.contact_form_warning_all_fields;
            }
        }

        return errorString;
    }

    private boolean isMessageValid()
    {
        // Counts characters: "Hello world" (11) passes and "Hi there" (8) fails.
        return view.getInputtedMessage().length() >= 10;
    }

    /**
     * onSendClicked calls this only after validation passes, so selectedSubjectIndex is a valid
     * index there. Tabs and newlines in the message become spaces, and name, document, email and
     * phone are sent only when includePersonalData was set.
     */
    void sendContactData()
    {
        view.onRetry();
        ContactData contactData = includePersonalData
                ? new ContactData.Builder()
                .withReason(subjects.get(selectedSubjectIndex))
                .withName(view.getName())
                .withDocument(view.getDocument())
                .withEmail(view.getEmail())
                .withPhone(view.getPhone())
                .addComment("Descricao",
                        view.getInputtedMessage().replaceAll("\t", " ").replaceAll("\n", " "))
                .build()
                : new ContactData.Builder()
                .withReason(subjects.get(selectedSubjectIndex))
                .addComment("Descricao",
                        view.getInputtedMessage().replaceAll("\t", " ").replaceAll("\n", " "))
                .build();

        contactFormService.postContactForm(customerProvider.getToken(), contactData);
    }

    public interface SubjectView extends ContactFormView
    {
        void showSubjectError();

        void clearErrors();

        void showSubjectChooser(int selectedSubjectIndex);

        void setCurrentSubjectAndClearError(String subject);

        String getInputtedMessage();

        String getEmail();

        String getName();

        String getDocument();

        String getPhone();
    }
}
