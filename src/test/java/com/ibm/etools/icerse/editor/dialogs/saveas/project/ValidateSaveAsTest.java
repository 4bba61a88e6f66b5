/*
 * Checks how the default project save-as provider and its quick dialog configuration refuse bad
 * targets. The folder checks run without the workspace installed. A writable folder passes, while
 * a file, a read-only folder and a folder absent on disk fail. For the last two, the two-argument
 * form reports RSEF1313. The quick configuration needs the workspace installed and a
 * select-provider set before projects are judged. Its validate reports ICEER0100 once the name
 * field holds only blanks.
 */
package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.icerse.editable.core.configurations.IQuickDialogProjectConfiguration;
import com.ibm.etools.icerse.editable.dialogs.AbstractSelectRemoteObjectAPIProviderImpl;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;
import com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidateSaveAsTest {
    @TempDir Path dir;

    @Test
    void wrongFolderOrNameIsReported() throws Exception {
        HostWorkspace ws = new HostWorkspace(dir, "P/src/a.txt", "P/locked/");
        // r-xr-xr-x takes away write permission; on file systems without POSIX attributes this
        // call throws, so the test needs a POSIX file system.
        Files.setPosixFilePermissions(dir.resolve("P/locked"), PosixFilePermissions.fromString("r-xr-xr-x"));
        ISaveAsObjectProvider provider = new DefaultProjectSaveAsTreeObjectProvider();
        IEditableRemoteFileSaveAsSource source = provider.getSource(ws.file("/P/src/a.txt"));

        assertTrue(provider.validateTarget(ws.folder("/P/src")));
        assertFalse(provider.validateTarget(ws.file("/P/src/a.txt")));
        assertFalse(provider.validateTarget(ws.folder("/P/locked")));
        assertEquals("RSEF1313", provider.validateTarget(ws.folder("/P/locked"), "b.txt").getFullMessageID());
        // a folder not present locally has no resource attributes: refused, not a NullPointerException
        assertFalse(provider.validateTarget(ws.folder("/P/gone")));
        assertEquals("RSEF1313", provider.validateTarget(ws.folder("/P/gone"), "b.txt").getFullMessageID());

        ws.install();
        try {
            IQuickDialogProjectConfiguration quick = new DefaultProjectSaveAsDialogQuickConfiguration();
            // An empty anonymous subclass built from the configuration's own hiding and nature
            // lists, set before isOkToSelect is called.
            quick.setAbstractSelectRemoteObjectAPIProviderImpl(new AbstractSelectRemoteObjectAPIProviderImpl(
                    quick.getProjectNamesToHide(), quick.getAllowedProjectNatures(), quick.getProjectNaturesToHide(), false) {});
            assertTrue(quick.isOkToSelect(ws.project("P"), source));
            assertFalse(quick.isOkToSelect(ws.project("Missing"), source));

            Shell shell = new Shell(HostWorkspace.display());
            try {
                Composite row = (Composite) quick.createContents(shell, source);
                ((Text) row.getChildren()[1]).setText("  ");
                assertEquals("ICEER0100", quick.validate(ws.project("P")).getFullMessageID());
            } finally {
                shell.dispose();
            }
        } finally {
            HostWorkspace.uninstall();
        }
    }
}
