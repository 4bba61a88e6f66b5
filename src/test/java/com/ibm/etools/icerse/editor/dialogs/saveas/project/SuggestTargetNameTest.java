/*
 * Checks the target names the provider suggests for a.txt when its folder already holds "Copy of
 * a.txt".
 */
package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;
import com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SuggestTargetNameTest {
    @TempDir Path dir;

    @Test
    void copyOfNamesSkipTheFolderMembers() throws Exception {
        HostWorkspace ws = new HostWorkspace(dir, "P/src/a.txt", "P/src/Copy of a.txt", "P/out/");
        ISaveAsObjectProvider provider = new DefaultProjectSaveAsTreeObjectProvider();
        IEditableRemoteFileSaveAsSource source = provider.getSource(ws.file("/P/src/a.txt"));

        // With no folder given, the name is chosen in the source's own folder, where "Copy of
        // a.txt" is taken, so the prefix is added again.
        assertEquals("Copy of Copy of a.txt", provider.getSuggestedDefaultTargetName(source));
        // In the empty out folder the plain name is free.
        assertEquals("a.txt", provider.getSuggestedDefaultTargetName(ws.folder("/P/out"), source));
    }
}
