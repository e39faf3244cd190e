/*
 * Hosts the public account detail screen and reports back to its caller. onCreate reads the back
 * flag, an optional conversation, a person id and an account id from the intent, takes the current
 * identity id from the cached user, then fetches the account details by account id when one is
 * given and by person id otherwise. A successful fetch decides whether the account is in contacts
 * and builds ContactDetailPublicAccountScreen into the content area. Leaving through the title
 * button or back key returns RESULT_OK with the conversation whose notify setting changed,
 * RESULT_OK after a subscribe, and RESULT_CANCELED otherwise.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;

@SuppressLint("UseSparseArrays")
public class ContactDetailPublicActivity extends BaseActivity {
    public static final String EXTRA_PERSON_ID = "person_id";
    public static final String EXTRA_PUBLIC_OCU_ID = "public_ocu_id";
    private ContactDetailPublicAccountScreen accountScreen = null;
    /**
     * -999 is the value kept when the person id extra is absent.
     */
    private int personID = -999;
    private String publicOcuId = null;
    private ConversationOCUOwner owner = null;
    private boolean isInContacts = false;
    private LinearLayout contentLayout = null;
    private ImageButton titleLeftButton = null;
    private TextView titleName = null;
    private ProgressBar firstloading;
    private ConversationService service = null;
    private boolean needBackToRoot = false;
    /**
     * Package-private so ContactDetailPublicAccountScreen can set them when the notify switch
     * changes.
     */
    boolean conversationChanged = false;
    Conversation changedConversation = null;
    private Conversation conversation = null;
    private int currentUserID = -999;
    /**
     * Starts as RESULT_CANCELED; only sendSuccessIntent and finishWithConversation switch it to
     * RESULT_OK.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private Intent resultIntent = new Intent();
    
    private void loadOwnerByOcuId(String ocuId) {
        firstloading.setVisibility(View.VISIBLE);
        service.fetchOcuDetailById(ocuId, currentUserID, new ErrorToastCallBack(this) {

            @Override
            public void failure(MXError error) {
                super.failure(error);
                firstloading.setVisibility(View.GONE);
            }

            @Override
            public void success(Object obj) {
                super.success(obj);
                owner = (ConversationOCUOwner) obj;
                // The account counts as in contacts if it is subscribed locally or the server
                // marks it as followed by the current user; the person-id path uses isFollowing
                // for the same test.
                isInContacts = service.isOcuSubscribed(ContactDetailPublicActivity.this, currentUserID, personID);
                isInContacts = isInContacts || owner.isFollowed_by_current();
                // The screen is built before the loading indicator is hidden; on failure the base
                // callback runs first and then the indicator is hidden.
                initScreen();
                firstloading.setVisibility(View.GONE);
            }
        });
    }

    private void finishWithAnim() {
        this.setResult(resultCode);
        this.finish();
    }

    private void loadOwnerByPersonId() {
        firstloading.setVisibility(View.VISIBLE);
        service.fetchOcuDetailByUser(personID, currentUserID, new ErrorToastCallBack(this) {

            @Override
            public void failure(MXError error) {
                super.failure(error);
                firstloading.setVisibility(View.GONE);
            }

            @Override
            public void success(Object obj) {
                super.success(obj);
                owner = (ConversationOCUOwner) obj;
                isInContacts = service.isOcuSubscribed(ContactDetailPublicActivity.this, currentUserID, personID);
                isInContacts = isInContacts || owner.isFollowing();
                initScreen();
                firstloading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The account screen is created only once, so a later call keeps the first owner and contacts
     * state; removeAllViews first detaches it, since adding a view that still has a parent would
     * throw.
     */
    private void initScreen() {
        titleName.setText(owner.getPerson_name());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (accountScreen == null) {
            accountScreen = new ContactDetailPublicAccountScreen(this, owner, conversation, isInContacts);
            accountScreen.setNeedBackToRoot(needBackToRoot);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(accountScreen, params);
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same exit rule as the back key: the changed conversation is returned only when
                // both the flag and the object are set.
                if (conversationChanged && changedConversation != null) {
                    finishWithConversation(changedConversation);
                } else {
                    finishWithAnim();
                }
            }
        });
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        
    }

    /**
     * The changed conversation travels back under "conversation_object" together with RESULT_OK.
     */
    private void finishWithConversation(Conversation changedConversation) {
        resultCode = Activity.RESULT_OK;
        resultIntent.putExtra("conversation_object", changedConversation);
        this.setResult(resultCode, resultIntent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_contact_noswitch_detail);
        needBackToRoot = getIntent().getBooleanExtra("conversation_back", false);
        conversation = (Conversation) getIntent().getSerializableExtra("setting_org_conversation");
        contentLayout = (LinearLayout) findViewById(R.id.contact_detail_content);
        this.personID = getIntent().getIntExtra(EXTRA_PERSON_ID, -999);
        this.publicOcuId = getIntent().getStringExtra(EXTRA_PUBLIC_OCU_ID);
        // This identity id is sent with both fetch requests and used for the local subscription
        // check.
        this.currentUserID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        service = new ConversationService();
        initView();
        // A non-empty account id takes precedence over the person id; an empty string is treated
        // the same as a missing one.
        if (!TextUtils.isEmpty(publicOcuId)) {
            loadOwnerByOcuId(publicOcuId);
        } else {
            loadOwnerByPersonId();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (conversationChanged && changedConversation != null) {
                    finishWithConversation(changedConversation);
                } else {
                    finishWithAnim();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Called by the account screen after a successful subscribe; it finishes with RESULT_OK but no
     * result data.
     */
    public void sendSuccessIntent() {
        resultCode = Activity.RESULT_OK;
        finishWithAnim();
    }
}
