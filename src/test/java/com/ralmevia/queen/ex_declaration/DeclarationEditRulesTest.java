package com.ralmevia.queen.ex_declaration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.ex_declaration.entity.DeclarationVoiceEntity;
import com.ralmevia.queen.ex_declaration.entity.VoiceDataEntity;
import com.ralmevia.queen.ex_declaration.model.CreateDeclarationModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What counts as an edit of a declaration: the page asks before leaving an edited one, offers to
 * keep a draft, and resubmits only a changed one.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclarationEditRulesTest {

    /**
     * A null content leaves dec_info null, the form a user with no declaration on record has.
     */
    private static DeclarationVoiceEntity declaration(String content) {
        DeclarationVoiceEntity entity = new DeclarationVoiceEntity();
        if (content != null) {
            entity.dec_info = new DeclarationEntity();
            entity.dec_info.content = content;
        }
        return entity;
    }

    /**
     * New and old come from two separate entities with the same content: a declaration just loaded
     * and not yet edited.
     */
    private static CreateDeclarationModelImpl loaded(String content) {
        CreateDeclarationModelImpl model = new CreateDeclarationModelImpl();
        model.setNewDec(declaration(content));
        model.setOldDec(declaration(content));
        return model;
    }

    @Test
    public void changingTheTextIsAnEdit() {
        CreateDeclarationModelImpl model = loaded("一段已经发布的交友宣言，超过二十个字的内容");
        // Writing back the same text is not an edit, so changes are judged by content and not by
        // the update call.
        model.updateNewDecContent("一段已经发布的交友宣言，超过二十个字的内容");
        assertFalse(model.isChanged());
        model.updateNewDecContent("换了一段新的交友宣言，同样超过二十个字的内容");
        assertTrue(model.isChanged());
        assertTrue(model.isContentChanged());
    }

    @Test
    public void anUnchangedDraftIsNotOfferedAgain() {
        CreateDeclarationModelImpl model = loaded(null);
        // isDraftModified measures against this draft, while isChanged measures against the old
        // declaration, which is empty here.
        model.setDeclaration(declaration("草稿里的宣言"));
        model.updateNewDecContent("草稿里的宣言");
        assertFalse(model.isDraftModified());
        // still an edit compared with the empty declaration on record
        assertTrue(model.isChanged());
        model.updateNewDecContent("改过的草稿");
        assertTrue(model.isDraftModified());
    }

    @Test
    public void addingAVoiceIsAVoiceEdit() {
        CreateDeclarationModelImpl model = loaded(null);
        assertFalse(model.hasVoice());
        VoiceDataEntity voice = new VoiceDataEntity();
        voice.voice_url = "http://example/voice.aac";
        voice.duration = 5000;
        model.updateVoice(voice);
        assertTrue(model.hasVoice());
        assertTrue(model.isVoiceEdited());
        // Passing a null voice removes the voice.
        model.updateVoice(null);
        assertFalse(model.hasVoice());
    }
}
