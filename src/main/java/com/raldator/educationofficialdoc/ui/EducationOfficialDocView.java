/*
 * Shows a paged list of book recommendations, each with a preview image and text, and turns the
 * current page into a shareable PNG. setup must run first: it stores the activity and permission
 * helper, builds the ShareHelper and fills pages through loadPages, which sets pageCount to the
 * last valid index. The two share buttons request storage permission; then loadStyleImage or
 * loadDocumentImage either reuses a PNG already in the save directory or fills a hidden view and
 * hands it to shareView. shareView captures that view on the UI thread, saves it on a new thread
 * and routes the result back to the UI thread to share it or report failure.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.educationofficialdoc.R;
import com.raldator.infrared_detection.base.BaseInfraredDetectionConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.edu.doc.share.ShareHelper;
import lib.edu.doc.util.DocPage;
import lib.edu.doc.util.DocUtil;
import lib.edu.doc.util.ImageSaver;
import lib.edu.doc.util.PermissionHelper;
import lib.edu.doc.util.SaveBitmapTask;
import lib.image.capture.util.ViewBitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EducationOfficialDocView extends BaseInfraredDetectionConstraintLayout {
    /**
     * Zero-based index of the shown page, kept within 0..pageCount by the two page buttons.
     */
    public int pageIndex = 0;
    /**
     * Holds the index of the last page, not the number of pages: eleven pages give 10. It stays 0
     * until loadPages runs, and the click guards below rely on that.
     */
    public int pageCount = 0;

    public ConstraintLayout shareLayout;
    public ImageView wxImage;
    public TextView wxContent;
    public ImageView friendCircleImage;
    public ImageView friendImage;

    public ImageView pageImage;
    public ImageView vImage;
    public TextView vText;
    /**
     * Set by loadDocumentImage or loadStyleImage just before a capture; shareView reads fileName,
     * so one of those methods must run first.
     */
    public String filePath = "";
    public String fileName = "";
    public ShareHelper imageStore;
    public BFYBaseActivity activity;
    public TextView upPage, downPage;

    public PermissionHelper permissionHelper;

    /**
     * loadPages replaces this with the very list object held in DocUtil.pageList.
     */
    public List<DocPage> pages = new ArrayList<>();

    public Context context;

    public EducationOfficialDocView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Shown by default; setup hides it once the package check passes.
        findViewById(R.id.tvSecurity).setVisibility(VISIBLE);
        pageImage = findViewById(R.id.iv_src);
        shareLayout = findViewById(R.id.cl_share);
        wxImage = findViewById(R.id.iv_wx_src);
        wxContent = findViewById(R.id.tv_wx_content);
        vImage = findViewById(R.id.iv_v_src);
        upPage = findViewById(R.id.tv_up_page);
        downPage = findViewById(R.id.tv_down_page);
        friendImage = findViewById(R.id.iv_friend);
        friendCircleImage = findViewById(R.id.iv_friend_circle);
        vText = findViewById(R.id.tv_v_text);

        // Going back from page 0 only re-pins the index and skips the redraw.
        upPage.setOnClickListener(v -> {
            if (pageIndex <= 0) {
                pageIndex = 0;
            } else {
                pageIndex--;
                refreshPage();
            }
        });

        downPage.setOnClickListener(v -> {
            // Because pageCount is the last index, this stops on the final page rather than one
            // past it.
            if (pageIndex >= pageCount) {
                pageIndex = pageCount;
            } else {
                pageIndex++;
                refreshPage();
            }
        });

        friendImage.setOnClickListener(v -> {
            // pageCount is 0 until setup loads pages, so this also keeps the click from reaching
            // permissionHelper and activity while they are still null.
            if (pageCount == 0) return;

            // Once the storage permissions are granted, builds or reuses the style_ image for the
            // current page and shares it without text.
            permissionHelper.requestPermissions(activity, "eduODV_storage1_general", "存储权限:保存图片到系统相册并转发给微信好友",
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                    () -> loadStyleImage(pages.get(pageIndex)));

        });

        friendCircleImage.setOnClickListener(v -> {
            if (pageCount == 0) return;

            // Same permission flow, but goes through loadDocumentImage, which shares the plain
            // page image together with the page text.
            permissionHelper.requestPermissions(activity, "eduODV_storage2_general", "存储权限:保存图片到系统相册并转发给微信朋友圈",
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                    () -> loadDocumentImage(pages.get(pageIndex)));
        });

    }

    /**
     * Everything that shares or saves depends on the activity, permission helper and ShareHelper
     * stored here. The host and given package names go to SecurityVerify, and the tvSecurity label
     * is hidden when it returns true.
     */
    public void setup(BFYBaseActivity activity, String packageName, PermissionHelper permissionHelper) {
        this.activity = activity;
        this.permissionHelper = permissionHelper;
        imageStore = new ShareHelper(activity, packageName);
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), packageName) ? GONE : VISIBLE);
        loadPages();
        refreshPage();
    }

    // Updates the page buttons and shows the current page's preview
    public final void refreshPage() {
        if (pageCount == 0) return;
        // Resets both buttons to their active look first, then greys the up button on page 0 or
        // switches the down button to its end state on the last page; with pageCount above 0 these
        // two cases cannot coincide.
        if (pageIndex <= pageCount) {
            upPage.setTextColor(Color.WHITE);
            downPage.setText("下一页");
            downPage.setTextColor(Color.BLACK);

            if (pageIndex == 0) {
                upPage.setTextColor(0xFFB5B4B6);
            } else if (pageIndex == pageCount) {
                downPage.setText("到底了");
                downPage.setTextColor(0xFFACACAC);
            }
            vImage.setImageResource(pages.get(pageIndex).imageRes);
            vText.setText(pages.get(pageIndex).content);
        }
    }

    public final void loadPages() {
        // Starts a fresh shared list so that repeated setup calls do not append the same pages
        // again.
        DocUtil.pageList = new ArrayList<>();
        // Each page bundles text, a string key, a mipmap preview and two numbers; the order of
        // these calls is the order the buttons step through.
        DocUtil.addPage("大乔《图说中国节》：\n" +
                        "节日文化是中华民族文化的重要组成部分。《图说中国节》叙说了传统中国节日的历史渊源、丰富寓意，展示了中国节日的民俗活动，再加上一幅幅形式多样、精美有趣的插图，一个个中国节日便形象地再现于我们的面前。", "edu_style13_1",
                R.mipmap.icon_src_1_edu, 416, 494);
        DocUtil.addPage("曹文轩《草房子》：\n" +
                        "草房子是一部充满童趣的书，它讲述了主角六年的小学生活。它告诉大家尊严是一个人必不可少的精神食粮，缺了他，谁都只能是一具行尸走肉；爱，是充斥在心灵里的，并不是单单只在言语上表达；就算家境多么富裕，却仍然要亲历亲为...草房子虽然是儿童文学作品，却包含了一生的哲学道理，足够一辈子去品读。",
                "edu_style13_2", R.mipmap.icon_src_2_edu, 450, 578);
        DocUtil.addPage("張黎明《我的父辈》：\n" +
                        "以革命后辈的口吻，讲述那些为新中国成立做出过历史性贡献的开国元勋、开国将帅、开国功臣的生动事迹。本书的主题是说家事、谈家风，作者以亲眼所见、亲耳所闻、亲身经历，讲述父辈们跌宕起伏的人生传奇，突出他们坚定的信念，刚正不阿的高尚情操",
                "edu_style13_3", R.mipmap.icon_src_3_edu, 271, 359);
        DocUtil.addPage("王小波《红拂夜奔》：\n" +
                        "《红拂夜奔》这书题就会让读者认为是写隋末杨素家妓红拂敬慕大军事家李靖，私奔相从的风流逸事。然而，这本书它以现代人的眼光去观照历史，又以历史文化原型来建构现代小说的结构。历史的重建和复归在于人类有共同的心理品质、共同的生存状态和共同的生存困境。",
                "edu_style13_4", R.mipmap.icon_src_4_edu, 524, 749);
        DocUtil.addPage("鲁迅《故事新编》：\n" +
                        "鲁迅先生给你的第一印象是什么样的？辛辣、刻板、一丝不苟？其实我觉得鲁迅先生非常有趣，他虽然在辛辣的批判着这个世界，但是也带给这个世界很多趣味，比如这本《故事新编》，完全就是颠覆，读来让人忍俊不禁。",
                "edu_style13_5", R.mipmap.icon_src_5_edu, 382, 588);
        DocUtil.addPage("木心《文学回忆录》：\n" +
                        "算是木心先生的私人文学史，很好玩，他的很多论断，很优雅，也都十分有趣，让人读来忍俊不禁，可以说，木心的体系，是自成一派，是将东西方文化的融合与再运用，初读这本书，你或许会感到很轻松，因为很多东西就是看个热闹，但是当对世界文学有了一定认识之后，再来阅读，肯定就会有不一样的感觉！",
                "edu_style13_6", R.mipmap.icon_src_6_edu, 593, 395);
        DocUtil.addPage("高军《世间的盐》：\n" +
                        "《世间的盐》是高军出版的第一本书。他笔下的人与故事充满智趣。他利用敏锐的触觉，观察细致入微，将日常的所见所闻，描摹得生动有趣。书中俚俗掌故、吃喝玩乐、行走见识、家常咸淡、邻里小事无所不包；他似乎没有什么胆怯的东西，抓过来了就是十分有趣的见识；他兴味起落、挥笔飞白，都是文章，热闹里头自有真意趣在。",
                "edu_style13_7", R.mipmap.icon_src_7_edu, 588, 746);
        DocUtil.addPage("刘亮程《一个人的村庄》：\n" +
                        "《一个人的村庄》为刘亮程散文创作的巅峰杰作，书中多篇文章被选入全国各地语文教材，铭刻了一代人的乡土记忆，已成为乡村散文作品中无法超越的经典。刘亮程不同于其他作家所写农村的一个重要特点是，他不是站在一边以“体验生活”的作家的身份来写，而是写他自己的村庄，他眼中的、心中的、生于斯长于斯、亦必葬于斯的这一方土地。这就是《一个人的村庄》之命题和立意所在吧。",
                "edu_style13_8", R.mipmap.icon_src_8_edu, 598, 469);
        DocUtil.addPage("理查德·怀斯曼《怪诞心理学》：\n" +
                        "《怪诞心理学》是全球著名心理学家理查德·怀斯曼教授的经典、畅销代表作。作品运用心理学知识解释了一些不可思议的日常现象，堪称最搞怪的心理学实验报告，是一本充满魔术色彩的神奇之书，挺好玩的，所以多懂点心理学在生活中也能多一些乐趣。这本书是一本心理学的普及读物，类似的还有《拖延心理学》、《重口味心理学》等，感兴趣的朋友不妨拿来一读。",
                "edu_style13_9", R.mipmap.icon_src_9_edu, 399, 265);
        DocUtil.addPage("黄永玉《沿着塞纳河到翡冷翠》：\n" +
                        "这本书是黄永玉大师去意大利写生时所著的随笔散文集，他在其中评价徐志摩，说他功劳最大的，就是给意大利的一些地方取了一些美妙的名字，比如翡冷翠等，如此评价，可谓是有趣。",
                "edu_style13_10", R.mipmap.icon_src_10_edu, 600, 381);
        DocUtil.addPage("高铭《天才在左疯子在右》：\n" +
                        "是疯子还是哲学家？是精神病患者还是天才？这本书，其实就是一个正常人被各种精神病人或者说高智商的精神病人戏谑的故事，读这本书，不知道你是读出了欢乐还是无奈，天才还是疯子？",
                "edu_style13_11", R.mipmap.icon_src_11_edu, 513, 515);
        pages = DocUtil.pageList;
        // Eleven pages are added above, so pageCount becomes 10, the index of the last page.
        pageCount = pages.size() - 1;

    }

    public final void loadDocumentImage(DocPage page) {
        // Returns silently when called before setup has created imageStore.
        if (page == null || imageStore == null) return;
        fileName = page.id + ".png";
        filePath = imageStore.getSaveDir() + "/" + fileName;
        // A PNG saved by an earlier share is sent directly, skipping the render and the loading
        // dialog.
        if (new File(filePath).exists()) {
            imageStore.shareImageWithText(context, filePath, page.content);
        } else {
            showPageImage(page);
        }
    }

    public final void showPageImage(DocPage page) {

        // Sizes the hidden preview from the page's own two numbers before the image is set, so the
        // capture uses those dimensions.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pageImage.getLayoutParams();
        params.width = page.width;
        params.height = page.height;
        pageImage.setLayoutParams(params);
        pageImage.setImageResource(page.imageRes);

        DocUtil.showLoading(context, "图片文案制作中...");
        // Posting waits until the new size and image have been laid out; the activity check drops
        // the capture if the screen is closing in the meantime.
        pageImage.post(() -> {
            if (activity == null || activity.isFinishing()) return;
            shareView(pageImage, page.content);
        });
    }

    public final void loadStyleImage(DocPage page) {
        // Needs setup to have created imageStore, which is dereferenced below without a check.
        if (page == null) return;
        // The style_ prefix keeps this share-card image apart from the plain page image saved
        // under the same id.
        fileName = "style_" + page.id + ".png";
        filePath = imageStore.getSaveDir() + "/" + fileName;
        if (new File(filePath).exists()) {
            imageStore.shareImage(context, filePath);
        } else {
            showWxShare(page);
        }
    }

    public final void showWxShare(DocPage page) {
        // Fills the share card with the page's image and text; the empty content later passed to
        // shareView means no separate text goes along with the image.
        wxImage.setImageResource(page.imageRes);
        wxContent.setText(page.content);
        DocUtil.showLoading(context, "图片文案制作中...");
        // Posted, as in showPageImage, so the new image and text are laid out before capture.
        shareLayout.post(() -> shareView(shareLayout, ""));
    }

    // Renders the view to a bitmap and saves it on a background thread
    public final void shareView(View view, String content) {
        try {
            ImageSaver saver = new ImageSaver(activity, imageStore.getSaveDir());
            // Copies fileName now, because a later button press can overwrite the field while the
            // save is still running.
            String name = fileName;
            // Which of these callbacks fires is decided by the save task; each one hops back to
            // the UI thread because the task runs on a worker thread, while sharing and toasts
            // belong on the UI thread.
            ImageSaver.SaveCallback callback = new ImageSaver.SaveCallback() {
                @Override
                public void onSuccess(String path) {
                    if (activity == null) return;
                    activity.runOnUiThread(() -> {
                        imageStore.shareImageWithText(context, path, content);
                    });
                }

                @Override
                public void onStyleSuccess(String path) {
                    if (activity == null) return;
                    activity.runOnUiThread(() -> imageStore.shareImage(context, path));
                }

                @Override
                public void onFailure() {
                    if (activity == null) return;
                    activity.runOnUiThread(() -> {
                        DocUtil.hideLoading();
                        Toast.makeText(context, "图片生成失败", Toast.LENGTH_SHORT).show();
                    });
                }
            };
            // The bitmap is taken here on the UI thread while the view is laid out; only the file
            // writing moves to the new thread.
            Bitmap bitmap = ViewBitmapUtil.viewToBitmap(view);
            new Thread(new SaveBitmapTask(saver, bitmap, name, callback)).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                DocUtil.hideLoading();
                Toast.makeText(context, "图片生成中失败", Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.view_education_official_doc;
    }

}
