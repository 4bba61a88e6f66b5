/*
 * Checks that the default project save-as provider hands out a source and a target an editor can
 * use. A file written in ISO-8859-1 is read back through the location and encoding the source
 * reports, then written to the place the target points to. The target counts as existing on the
 * host only after the source's post-upload processing, which also makes b.txt visible in the out
 * folder. The workspace is installed before any location is asked for and uninstalled in a finally
 * block.
 */
package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget;
import com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveAsAdaptersTest {
    @TempDir Path dir;

    @Test
    void sourceIsReadAndTargetWrittenAndRefreshed() throws Exception {
        HostWorkspace ws = new HostWorkspace(dir, "P/src/a.txt", "P/out/");
        // A single-byte charset stores é as one byte, so reading with any other reported encoding
        // would fail the equality check below.
        ws.charset = "ISO-8859-1";
        Files.writeString(dir.resolve("P/src/a.txt"), "caf\u00e9\nbar\n", Charset.forName("ISO-8859-1"));
        ISaveAsObjectProvider provider = new DefaultProjectSaveAsTreeObjectProvider();
        IEditableRemoteFileSaveAsSource source = provider.getSource(ws.file("/P/src/a.txt"));
        ws.install();
        try {
            // the editor's part: read the source as it reports itself, write it where the target says
            String text = Files.readString(Path.of(source.getWorkspaceLocation()), Charset.forName(source.getLocalEncoding()));
            assertEquals("caf\u00e9\nbar\n", text);
            assertEquals("\n", source.getLineDelimiter());

            IEditableRemoteFileSaveAsTarget target = provider.getTarget(ws.folder("/P/out"), "b.txt");
            assertEquals(dir.resolve("P/out/b.txt").toString(), target.getWorkspaceLocation());
            Files.writeString(Path.of(target.getWorkspaceLocation()), text, Charset.forName(target.getLocalEncoding()));
            assertTrue(target.upload());
            // Upload alone does not mark the target as present; the source's post-upload
            // processing does.
            assertFalse(target.isExistsOnHost());

            assertTrue(source.doPostUploadProcessing());
            assertTrue(target.isExistsOnHost());
            assertTrue(ws.folder("/P/out").exists(IPath.fromPortableString("b.txt")));
        } finally {
            HostWorkspace.uninstall();
        }
    }
}
