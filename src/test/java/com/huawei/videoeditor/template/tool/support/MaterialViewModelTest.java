/*
 * Robolectric tests that drive the template, mask, sound-effect and text-flower view models
 * against the material files under stubs/materials. Each test starts a request on a view model,
 * waits with await until the matching LiveData holds an answer, and then checks names, ids,
 * download progress or downloaded bytes against those files. A second request on the same LiveData
 * only works after the test has set the LiveData back to null, because await returns as soon as
 * any value is present.
 */
package com.huawei.videoeditor.template.tool.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.materials.HVEColumnInfo;
import com.huawei.hms.videoeditor.materials.HVEMaterialInfo;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadTask;
import com.huawei.hms.videoeditor.ui.common.bean.MaterialBean;

import elriro.cc.utils.ObjectUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialViewModelTest {
    /**
     * Robolectric builds a new application for each test, so this field is not shared between
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test body, so the application context is set before any view model in
        // that test is constructed.
        HVEApplication.getInstance().setAppContext(app);
    }

    /** Waits for the materials stand-in's background answer to be posted, then returns it. */
    static <T> T await(LiveData<T> live) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, so about five seconds at most. Each round
        // idles the main looper so that values posted from worker threads arrive. If nothing
        // arrives in time, it returns null.
        for (int i = 0; i < 500 && live.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    private static MaterialBean column(String id) {
        MaterialBean bean = new MaterialBean();
        bean.setId(id);
        return bean;
    }

    @Test
    public void templateListLoadsAPageDownloadsOneAndMarksItDownloaded() throws Exception {
        TemplateViewModel viewModel = new TemplateViewModel(app);
        viewModel.requestThumbnail(column("110000000000000014"), 0);
        List<MaterialBean> page = await(viewModel.getTemplatesLiveData());
        List<String> names = new ArrayList<>();
        for (MaterialBean bean : page) {
            names.add(bean.getName());
        }
        assertEquals(Arrays.asList("Bell", "Clap", "Drum"), names);
        // Before any download, the third entry carries no local path.
        assertNull(page.get(2).getPath());

        // Downloads the third entry of page 0. The finished task arrives on the detail LiveData,
        // and progress is expected to end at 100.
        viewModel.updateTemplate(0, 2, page.get(2));
        DownloadTask task = await(viewModel.getDetailLiveData());
        byte[] source = Files.readAllBytes(
                new File("stubs/materials/110000000000000013/110000000000000014/2003_Drum.pcm").toPath());
        assertArrayEquals(source, Files.readAllBytes(new File(task.getLocalPath()).toPath()));
        assertEquals(100, (int) viewModel.getProgressLiveData().getValue());

        // Clearing the old page makes await wait for the new answer instead of returning the page
        // already held.
        viewModel.getTemplatesLiveData().setValue(null);
        viewModel.requestThumbnail(column("110000000000000014"), 0);
        page = await(viewModel.getTemplatesLiveData());
        // On reload, only the downloaded entry gets the task's local path; the others keep null.
        assertEquals(task.getLocalPath(), page.get(2).getPath());
        assertNull(page.get(0).getPath());
    }

    @Test
    public void maskColumnsLoadAPageAndDownloadOne() throws Exception {
        MaskEffectOnlineViewModel viewModel = new MaskEffectOnlineViewModel(app);
        viewModel.loadTopColumn("110000000000000030");
        // The second child column of the top column is expected to be the one paged next.
        assertEquals("110000000000000032", await(viewModel.getColumnsLiveData()).get(1).getColumnId());
        viewModel.loadPage("110000000000000032", 0);
        List<HVEMaterialInfo> page = await(viewModel.getMaterialsLiveData());
        assertEquals(3, page.size());
        assertEquals("Sky", page.get(0).getMaterialName());
        // The bean passed to downloadMaterial carries the material's id, not a column id.
        viewModel.downloadMaterial(1, 0, column(page.get(0).getMaterialId()));
        DownloadTask task = await(viewModel.getDownloadSuccessLiveData());
        byte[] source = Files.readAllBytes(
                new File("stubs/materials/110000000000000030/110000000000000032/2401_Sky.png").toPath());
        assertArrayEquals(source, Files.readAllBytes(new File(task.getLocalPath()).toPath()));
    }

    @Test
    public void columnsOfTwoAnswersKeepOnePerId() throws Exception {
        SoundEffectViewModel viewModel = new SoundEffectViewModel(app);
        viewModel.loadTopColumns();
        // The first answer is copied because the LiveData is cleared and refilled by the second
        // load.
        List<HVEColumnInfo> both = new ArrayList<>(await(viewModel.getChildColumns()));
        viewModel.getChildColumns().setValue(null);
        viewModel.loadTopColumns();
        List<HVEColumnInfo> second = await(viewModel.getChildColumns());
        both.addAll(second);
        // The test expects that removing duplicates by record id from both answers put together
        // gives exactly the second answer.
        assertEquals(second, ObjectUtils.removeDupliByRecordId(both));
    }

    @Test
    public void unknownColumnPostsTheErrorTextAndUnknownMaterialFailsTheDownload() throws Exception {
        TextFlowerViewModel textFlower = new TextFlowerViewModel(app);
        // An id that the materials folder does not hold is expected to post the result_illegal
        // string as the message.
        textFlower.loadPage("999", 0);
        assertEquals(app.getString(R.string.result_illegal), await(textFlower.getTextMessage()));

        TemplateViewModel viewModel = new TemplateViewModel(app);
        MaterialBean missing = column("404");
        viewModel.updateTemplate(0, 0, missing);
        // A failed download still posts a task, and its local path is the empty string rather than
        // null.
        assertEquals("", await(viewModel.getDetailLiveData()).getLocalPath());
    }
}
