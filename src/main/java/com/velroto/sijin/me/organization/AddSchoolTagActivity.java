/*
 * Lets the user edit a list of at most five short tags and return it to the screen that opened it.
 * The caller passes the current tags and a label through start(). The label fills the title and
 * hint, and the tags become the adapter's backing list. Adding, deleting and the counter all work
 * on that one list and call calcCount() after each change. The title bar's right button returns
 * the list as the "tags" extra with RESULT_OK.
 */
package com.velroto.sijin.me.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.adapter.AddSchoolTagAdapter;

import java.util.ArrayList;
import java.util.List;

//添加机构标签
public class AddSchoolTagActivity extends AppCompatActivity implements View.OnClickListener {


    private TitleBarNormal titleAddTag;
    private RecyclerView rvAddTag;
    private EditText etAddTag;
    private TextView tvAdd;
    private TextView tvTagCount;
    private AddSchoolTagAdapter addSchoolTagAdapter;
    private View viewLine;

    /**
     * The context must be an Activity, because it is cast to start for a result; "type" is only
     * display text for the title and hint, and the result comes back under the same "tags" key.
     */
    public static void start(Context context, int requestCode, String type, ArrayList<String> tags) {
        Intent intent = new Intent(context, AddSchoolTagActivity.class);
        intent.putExtra("tags", tags);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_tag);
        initView();
        // initView() must run before this, because the hint and title are written to views that it
        // looks up.
        String type = getIntent().getStringExtra("type");
        String plzInput = "请输入";
        etAddTag.setHint(plzInput + type + ",最多5个字");
        titleAddTag.setTitle("添加" + type);
        initData();
    }

    private void initData() {
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tags");
        // The adapter's data is the list from the intent, so later add and remove calls on
        // getData() change the list that is returned on save.
        addSchoolTagAdapter = new AddSchoolTagAdapter(tags);
        addSchoolTagAdapter.addChildClickViewIds(R.id.fl_delete_tag);
        addSchoolTagAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position comes from the clicked delete button; after removing it the whole
                // list is redrawn and the counter recomputed, which can bring the add button back
                // once the count drops below five.
                addSchoolTagAdapter.getData().remove(position);
                addSchoolTagAdapter.notifyDataSetChanged();
                calcCount();
            }
        });
        // Tags are laid out left to right and wrap onto new lines, so tags of different widths
        // share rows.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
        rvAddTag.setLayoutManager(flexboxLayoutManager);
        rvAddTag.setAdapter(addSchoolTagAdapter);
        calcCount();
    }

    private void initView() {
        viewLine = findViewById(R.id.view_line);
        titleAddTag = (TitleBarNormal) findViewById(R.id.title_add_tag);
        rvAddTag = (RecyclerView) findViewById(R.id.rv_add_tag);
        etAddTag = (EditText) findViewById(R.id.et_add_tag);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        tvTagCount = (TextView) findViewById(R.id.tv_tag_count);
        tvTagCount.setOnClickListener(this);
        // The right button sends back the adapter's current list, including any deletions and
        // additions, and closes the screen.
        titleAddTag.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> data = (ArrayList<String>) addSchoolTagAdapter.getData();
                Intent intent = new Intent();
                intent.putExtra("tags", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                List<String> tagList = addSchoolTagAdapter.getData();
                String inputTag = etAddTag.getText().toString();
                // Empty input is ignored without a message, and so is input once five tags exist;
                // whitespace-only text is not empty here and gets added.
                if (TextUtils.isEmpty(inputTag)) {
                    return;
                }
                if (tagList.size() >= 5) {
                    return;
                }
                tagList.add(inputTag);
                etAddTag.setText("");
                addSchoolTagAdapter.notifyDataSetChanged();
                calcCount();
                break;
            default:
                break;
        }
    }


    /**
     * Keeps the counter, add button, save button and divider in step with the list size. For
     * example, six tags passed in show "6/5", hide the add button and disable saving until one is
     * deleted. Five tags hide the add button but allow saving. Fewer than five show everything.
     */
    private void calcCount() {
        List<String> tagList = addSchoolTagAdapter.getData();
        tvTagCount.setText(tagList.size() + "/5");
        if (tagList.size() > 5) {
            tvAdd.setVisibility(View.GONE);
            titleAddTag.setRightCanClick(false);
        } else if (tagList.size() == 5) {
            tvAdd.setVisibility(View.GONE);
            titleAddTag.setRightCanClick(true);
        } else {
            titleAddTag.setRightCanClick(true);
            tvAdd.setVisibility(View.VISIBLE);
        }
        // The divider under the tag list only shows while at least one tag exists.
        if (tagList.size()==0){
            viewLine.setVisibility(View.GONE);
        }else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }

}
